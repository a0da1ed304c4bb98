/*
 * Computes Thai traditional calendar and astrology values with integer arithmetic: positions for
 * star ids 2 to 11, lunar-calendar dates, the yearly new-year moment, retrograde status, and
 * Gregorian and Julian day conversions. Callers pass Buddhist Era years, and each date helper
 * turns them into Gregorian years by subtracting addBD. Positions are kept as sign*1800 + step*60
 * + unit, with 21600 to a full circle. uttaAll or uttaSun build a 24-slot array of year and day
 * values from adjLocalTime, getAniversary and the day-number helpers, and calSumpusThai reads that
 * array through the shared static utta, so utta must be filled for the same moment before a star
 * is asked for. The lunar-calendar methods combine a day serial with tables of 384-day and 355-day
 * years, and the retrograde methods compare sampled positions or rates with the speed tables.
 */
package com.teltanix.thaiastrolite;

import java.util.Arrays;

import swisseph.SweDate;

/**
 * Every member is static, and the class keeps shared mutable state in utta, so any call that
 * refills it changes what every later reader in the same process sees.
 */
public class Suriyart
{
    /**
     * Offset between the Buddhist Era years callers pass in and Gregorian years; for example 2564
     * minus 543 gives 2021 before Gregorian2JD or dayOfMonth is applied.
     */
    public static int addBD =543;
    /**
     * Holds the 24 slots of the last uttaAll or uttaSun call. calSumpusThai reads slots 19 to 23
     * from it, so with a status other than 1 it must already hold data for the requested moment.
     */
    public static int[] utta = new int[24];
    
    /**
     * Per-star threshold pairs indexed by star id, column 0 the lower and column 1 the upper
     * limit; calRetrograde4 multiplies both by 60. Rows that arrSpeed does not set stay 0.0.
     */
    public static double[][] speed 		= arrSpeed();  
    /**
     * Integer threshold pairs for calRetrogradeTropical, which only indexes rows 4 to 8.
     */
    public static int[][] speed2 		= arrSpeed2();      
    /**
     * Integer threshold pairs for calRetrogradeClassic, which only indexes rows 3 to 7.
     */
    public static int[][] speedC 		= arrSpeedC();
  
    /**
     * Builds a 14-row table where only rows 4 to 8 and 11 get values; the 2.95 on row 6 is the
     * only fractional entry and is why this table is double.
     */
    public static double[][] arrSpeed() 
    {
        double[][] sp = new double[14][2];      
        sp[4][0] = 16;sp[4][1] = 42;
        sp[5][0] = 20;sp[5][1] = 100;    
        sp[6][0] = 2.95;sp[6][1] = 11;
        sp[7][0] = 18;sp[7][1] = 74;
        sp[8][0] = 1;sp[8][1] = 6;    
        sp[11][0] = 0; sp[11][1] = 1;
        return sp;
    }
    public static int[][] arrSpeed2() 
    {
        int[][] sp = new int[14][2];      
        sp[4][0] = 10;sp[4][1] = 40;
        sp[5][0] = 34;sp[5][1] = 98;    
        sp[6][0] = 3;sp[6][1] = 11;
        sp[7][0] = 15;sp[7][1] = 74;
        sp[8][0] = 1;sp[8][1] = 6;    
        sp[11][0] = 0; sp[11][1] = 1;
        return sp;
    }
    /**
     * Holds the same six pairs as arrSpeed2, moved to rows 3 to 8, so a given pair sits on a
     * different star id here; for instance 10/40 is on row 5 here and on row 4 in arrSpeed2.
     */
    public static int[][] arrSpeedC() 
    {
        int[][] sp = new int[14][2];      
        sp[5][0] = 10;sp[5][1] = 40;
        sp[3][0] = 34;sp[3][1] = 98;    
        sp[6][0] = 3;sp[6][1] = 11;
        sp[4][0] = 15;sp[4][1] = 74;
        sp[7][0] = 1;sp[7][1] = 6;    
        sp[8][0] = 0; sp[8][1] = 1;
        return sp;
    }  
    /**
     * Returns the position of star starID for a Buddhist Era date and clock time, multiplied by
     * 60, so 0 to 1295940 over a circle. With status 1 it first refills utta, using uttaSun for
     * star 2 and uttaAll otherwise; with any other status it uses whatever utta holds. Ids outside
     * 2..11 leave sumpus at 0 and return 0.
     */
    public static int calSumpusThai(int day, int month, int year, int hour, int minute, int status, int starID) 
    {  
        if(starID==2)
        {
            if(status == 1)
            {
            Suriyart.utta = uttaSun(day, month, year, hour, minute);
            }
        }
        else
        {
            // Minutes since midnight on the caller's clock; the window tested below, 539 to 550,
            // is 08:59 through 09:10.
            int time1 = hour*60 + minute;
            if( starID>=4 && year == 2564 && month == 4 && day == 16 && time1 >= 539 && time1 <= 550 )
            {              
                Suriyart.utta = uttaAll(day, month, year, 9, 11);
            }else if(status == 1)
            {            
                Suriyart.utta = uttaAll(day, month, year, hour, minute);
            }           
        }
        // In uttaAll's layout, slot 23 is the sun value less 23 and slot 22 is the running total
        // that the mean-motion formulas below start from. uttaSun leaves both slots at 0.
        int day1 = Suriyart.utta[23];
        int month1 = Suriyart.utta[22];
        int i=starID;
        int sumpus = 0;
        //ravi
        if(i==2)
        {
            // Split the stored sun value from slot 19 into whole signs of 1800, whole 60-unit
            // steps, and the remaining units.
            sumpus = Suriyart.utta[19];
            int arc =  sumpus / 1800;
            int min =  (sumpus % 1800) / 60;
            int sec = (sumpus % 1800) % 60;
            
            // Move the value back by 2 signs and 20 steps, borrowing one sign (30 steps) when the
            // step count goes negative. Example: 2405 splits to 1, 10, 5; arc becomes 11, min
            // becomes -10 so it is raised to 20 and arc drops to 10, which gives 10*1800 + 20*60 +
            // 5 = 19205.
            arc = arc - 2;
            if(arc < 0)arc = arc + 12;
            
            min = min - 20;
            if(min < 0)
            {
                min = min + 30;
                arc = arc - 1;
                if(arc < 0)arc = arc + 12;
            }
            
            sumpus = arc*30*60 + min*60 + sec;
            int ind1 = 0;
            int ind2 = 0;
            int rest;
            // Fold the shifted value into a distance of less than three signs. Signs 0-2 and 6-8
            // measure forward from the start of their half circle, and signs 3-5 and 9-11 measure
            // back from 10800 or 21600, so for those ind1, min and sec are recomputed from the
            // remainder.
            if(arc <= 2)
            {
                ind1 = arc;                
            }
            else if(arc <= 5)
            {
                rest = 3*3600 - sumpus;
                ind1 = rest / 1800;
                min = (rest % 1800) / 60;
                sec = (rest % 1800) % 60;
                
            }else if(arc <= 8)
            {
                ind1 = arc - 6;
                
            }else
            {
                rest = 6*3600 - sumpus;
                ind1 = rest / 1800;
                min = (rest % 1800) / 60;
                sec = (rest % 1800) % 60;
            }            
            
            // ind2 counts halves of 15 steps, so it runs 0 to 6 and indexes the seven-entry
            // tables; min keeps only the part inside that half.
            ind2 = ind1 * 2;
            if(min >= 15){ind2++;min=min-15;}            
            
            // add holds the running sum of angl, so the correction is add[ind2] plus a linear
            // share of angl[ind2] over the 900 units of one half. Example: ind2 1 with 6 steps and
            // 0 units gives 360*32/900 = 12, plus 35, which is 47.
            int[] angl = new int[]{35,32,27,22,13,5,0};
            int[] add = new int[]{0,35,67,94,116,129,134};
            
            min = min * 60 + sec;
            min = min * angl[ind2] / 900 + add[ind2];
            
            // arc still refers to the shifted sign, so signs 0 to 5 take the correction from the
            // original slot 19 value and the rest add it; the result is wrapped at the end.
            if(arc<=5)
            {
                sumpus = Suriyart.utta[19] - min;
            }else{
                sumpus = Suriyart.utta[19] + min;
            }                
        }  
        //candra
        else if(i==3)
        {
            // Works on slot 21 minus slot 20, brought into 0..21599, with the same fold and
            // half-sign lookup as the branch above but with its own tables.
            int sa1 = Suriyart.utta[21];
            int sa2 = Suriyart.utta[20];       
        
            sumpus = sa1 - sa2;
            if(sumpus < 0 ){ sumpus += 21600;}
            int arc =  sumpus / 1800;
            int min =  (sumpus % 1800) / 60;
            int sec = (sumpus % 1800) % 60;
            sumpus = arc*30*60 + min*60 + sec;
            int ind1 = 0;
            int ind2 = 0;
            int rest;
            
            if(arc < 3)
            {
                ind1 = arc;
            }
            else if(arc < 6)
            {
                rest = 3*3600 - sumpus;
                ind1 = (int) Math.floor(rest / 1800);
                min = (rest % 1800) / 60;
                sec = (rest % 1800) % 60;
            }else if(arc < 9)
            {
                ind1 = arc - 6;
            }else
            {
                rest = 6*3600 - sumpus;
                ind1 = (int) Math.floor(rest / 1800);
                min = (rest % 1800) / 60;
                sec = (rest % 1800) % 60;
            }
            
            ind2 = ind1*2;
            if(min >= 15)
            {
                ind2++;
                min = min-15;
            }
            
            //kha
            int [] angl = new int[]{77,71,61,47,30,10,0};
            //sdt
            int [] add = new int[]{0,77,148,209,256,286,296}; 
            
            min = min * 60 + sec;           
            
            // Example: slot 21 at 5000 and slot 20 at 8000 give 18600, sign 10; rest 3000 gives
            // ind1 1 and 20 steps, so ind2 is 3 with 5 steps left, and 300*47/900 + 209 = 224, so
            // the result is 5000 + 224 = 5224.
            min = min * angl[ind2] / 900  + add[ind2];
            
            if(arc<=5)
            {
                // arc is the sign of the difference before folding, so differences in the first
                // half circle subtract the correction from slot 21 and the rest add it.
                sumpus = sa1 - min;
            }else{
                sumpus = sa1 + min;
            }
        }  
//mangala
        else if(i==4)
        {
            // Mean value from the slot-22 total at two fractional rates, one half plus 16/505,
            // each floored on its own.
            int mc = floor(month1 / 2.0) + floor(month1 * 16 / 505.0);
            // Rebuilding with % 12 and % 30 is the same as reducing mc modulo 21600 for a
            // non-negative mc; for example 50000 gives 3, 23 and 20, which is 6800, the same as
            // 50000 minus 2*21600. The constant is then added, and because both parts are below
            // 21600 a single subtraction is enough to wrap.
            int sm = (floor(mc / 1800.0) % 12 * 30 + floor(mc / 60.0) % 30) * 60 + mc % 60 + 5420;
            if(sm >= 21600){sm = sm -21600;}
            
            // funOtherstar corrects its second argument twice, first against table constants
            // chosen by its first argument and then against its third argument.
            sumpus = funOtherstar(3, sm, day1);
        } 
//budha
        else if(i==5)
        {
            int bd = floor(month1 * 7 / 46.0) + month1 * 4;
            int sb = (floor(bd / 1800.0) % 12 * 30 + floor(bd / 60.0) % 30) * 60 + bd % 60 + 10642;
            if(sb >= 21600){sb = sb -21600;}
            
            // The argument order is reversed here: day1 is the value that gets corrected and sb is
            // the reference for the second step. The Sukra branch below does the same.
            sumpus = funOtherstar(4, day1, sb);
        }          
//brihaspati
        else if(i==6)
        {
            int bi = floor(month1 / 12.0) + floor(month1 / 1032.0);
            int bs = (floor(bi / 1800.0) % 12 * 30 + floor(bi / 60.0) % 30) * 60 + bi % 60 + 14297;
            if(bs >= 21600){bs = bs -21600;}
            
            sumpus = funOtherstar(5, bs, day1);
        }          
//sukra
        else if(i==7)
        {
            // Multiplied by 10 and kept as double so that both divisions below keep their
            // fractions until floor is applied.
            double su10 = month1 * 10;
            int su = floor(su10 / 6.0) - floor(su10 / 243.0);
            int ss = (floor(su / 1800.0) % 12 * 30 + floor(su / 60.0) % 30) * 60 + su % 60 + 10944;
            if(ss >= 21600){ss = ss -21600;}
            
            sumpus = funOtherstar(6, day1, ss);
        }  
//sani
        else if(i==8)
        {
            int sn = floor(month1 / 30.0) + floor(month1 * 6 / 10000.0);
            int ss = (floor(sn / 1800.0) % 12 * 30 + floor(sn / 60.0) % 30) * 60 + sn % 60 + 11944;
            
            if(ss >= 21600){ss = ss -21600;}
            
            sumpus = funOtherstar(7, ss, day1);
        }  
//rahu
        else if(i==9)
        {
            int rh = floor(month1 / 20.0) + floor(month1 / 265.0);
            int rs = (floor(rh / 1800.0) % 12 * 30 + floor(rh / 60.0) % 30) * 60 + rh % 60;
            // Rahu counts back from 15150; a negative result is raised by 21600 in the final wrap.
            sumpus = 15150 - rs;
        }  
//ketu
        else if(i==10)
        {
            // Day count for the Gregorian date from Gregorian2HD; this branch does not read utta
            // and works from that count alone.
            int dayBd = Gregorian2HD(day,month,year-Suriyart.addBD);

            // Position inside a 679-day cycle, scaled by 12 so that dividing by 679 gives the
            // sign. The remainder gives steps as rem*30/679 and units from the fraction of that,
            // and the total is subtracted from 21600 so the value falls from day to day within a
            // cycle; a result of exactly 21600 is folded to 0.
            double pos = (dayBd - 344) % 679 * 12;
            int sign = floor(pos / 679.0);
            double rem = pos % 679.0;
            int ketuToday = 21600 - ((sign * 30 + floor(rem * 30.0 / 679.0)) * 60
                    + floor(rem * 30.0 % 679.0 * 60.0 / 679.0));
            if (ketuToday == 21600) {
                ketuToday = 0;
            }
            
            // Ketu of the previous day
            pos = (dayBd - 1 - 344) % 679 * 12;
            sign = floor(pos / 679.0);
            rem = pos % 679.0;
            int ketuPrev = 21600 - ((sign * 30 + floor(rem * 30.0 / 679.0)) * 60
                    + floor(rem * 30.0 % 679.0 * 60.0 / 679.0));
            if (ketuPrev == 21600) {
                ketuPrev = 0;
            }

            // Minutes since midnight on the caller's clock, used as the interpolation weight over
            // the 1440 minutes of a day.
            int sm = hour * 60 + minute;
            // When the two daily values lie on either side of the 0/21600 point, the smaller one
            // is raised by 21600, so their difference is a short step rather than almost a whole
            // circle; the final wrap brings the sum back into range.
            if (ketuToday < 1800 && ketuPrev >= 19800) {
                ketuToday = ketuToday + 21600;
            } else if (ketuToday >= 19800 && ketuPrev < 1800) {
                ketuPrev = ketuPrev + 21600;
            }
            // interpolate by the time of day
            int diff = round(Math.abs(ketuToday - ketuPrev) * (ketuToday < ketuPrev ? 1440 - sm : sm) / 1440.0);
            sumpus = ketuToday < ketuPrev ? diff + ketuToday : diff + ketuPrev;
        }  
        else if(i==11)
        { 
            // Star id 11 uses funOtherstar's constant set 10.
            int bi = floor(month1 / 84.0) + floor(month1 / 7224.0);
            int bs = (floor(bi / 1800.0) % 12 * 30 + floor(bi / 60.0) % 30) * 60 + bi % 60 + 16277;
            if(bs >= 21600){bs = bs -21600;}            
            sumpus = funOtherstar(10, bs, day1);
        } 
        
         // Bring the result into 0..21599, with one addition for negatives and a modulo for values
         // that are too large; the caller receives that value times 60.
         if(sumpus < 0){sumpus += 21600;}     
         if(sumpus >= 21600){sumpus = sumpus % 21600;}
                 
        return sumpus*60;
        
    }
     /**
      * Repeats calSumpusThai step for step. The only difference is the final wrap, which subtracts
      * 21600 once instead of taking a modulo, so the two agree whenever the raw result is below
      * 43200.
      */
     public static int calSumpusThai2(int day, int month, int year, int hour, int minute, int status, int starID) 
    {  
        if(starID==2)
        {
            if(status == 1)
            {
            Suriyart.utta = uttaSun(day, month, year, hour, minute);
            }
        }
        else
        {
            int time1 = hour*60 + minute;
            // The same 09:11 override as in calSumpusThai, checked before status is looked at.
            if( starID>=4 && year == 2564 && month == 4 && day == 16 && time1 >= 539 && time1 <= 550 )
            {              
                Suriyart.utta = uttaAll(day, month, year, 9, 11);
            }else if(status == 1)
            {            
                Suriyart.utta = uttaAll(day, month, year, hour, minute);
            }           
        }
        int day1 = Suriyart.utta[23];
        int month1 = Suriyart.utta[22];
        int i=starID;
        int sumpus = 0;
        //ravi
        if(i==2)
        {
            sumpus = Suriyart.utta[19];
            int arc =  sumpus / 1800;
            int min =  (sumpus % 1800) / 60;
            int sec = (sumpus % 1800) % 60;
            
            arc = arc - 2;
            if(arc < 0)arc = arc + 12;
            
            min = min - 20;
            if(min < 0)
            {
                min = min + 30;
                arc = arc - 1;
                if(arc < 0)arc = arc + 12;
            }
            
            sumpus = arc*30*60 + min*60 + sec;
            int ind1 = 0;
            int ind2 = 0;
            int rest;
            if(arc <= 2)
            {
                ind1 = arc;                
            }
            else if(arc <= 5)
            {
                rest = 3*3600 - sumpus;
                ind1 = rest / 1800;
                min = (rest % 1800) / 60;
                sec = (rest % 1800) % 60;
                
            }else if(arc <= 8)
            {
                ind1 = arc - 6;
                
            }else
            {
                rest = 6*3600 - sumpus;
                ind1 = rest / 1800;
                min = (rest % 1800) / 60;
                sec = (rest % 1800) % 60;
            }            
            
            ind2 = ind1 * 2;
            if(min >= 15){ind2++;min=min-15;}            
            
            int[] angl = new int[]{35,32,27,22,13,5,0};
            int[] add = new int[]{0,35,67,94,116,129,134};
            
            min = min * 60 + sec;
            min = min * angl[ind2] / 900 + add[ind2];
            
            if(arc<=5)
            {
                sumpus = Suriyart.utta[19] - min;
            }else{
                sumpus = Suriyart.utta[19] + min;
            }                
        }  
        //candra
        else if(i==3)
        {
            int sa1 = Suriyart.utta[21];
            int sa2 = Suriyart.utta[20];       
        
            sumpus = sa1 - sa2;
            if(sumpus < 0 ){ sumpus += 21600;}
            int arc =  sumpus / 1800;
            int min =  (sumpus % 1800) / 60;
            int sec = (sumpus % 1800) % 60;
            sumpus = arc*30*60 + min*60 + sec;
            int ind1 = 0;
            int ind2 = 0;
            int rest;
            
            if(arc < 3)
            {
                ind1 = arc;
            }
            else if(arc < 6)
            {
                rest = 3*3600 - sumpus;
                ind1 = (int) Math.floor(rest / 1800);
                min = (rest % 1800) / 60;
                sec = (rest % 1800) % 60;
            }else if(arc < 9)
            {
                ind1 = arc - 6;
            }else
            {
                rest = 6*3600 - sumpus;
                ind1 = (int) Math.floor(rest / 1800);
                min = (rest % 1800) / 60;
                sec = (rest % 1800) % 60;
            }
            
            ind2 = ind1*2;
            if(min >= 15)
            {
                ind2++;
                min = min-15;
            }
            
            //kha
            int [] angl = new int[]{77,71,61,47,30,10,0};
            //sdt
            int [] add = new int[]{0,77,148,209,256,286,296}; 
            
            min = min * 60 + sec;           
            
            min = min * angl[ind2] / 900  + add[ind2];
            
            if(arc<=5)
            {
                sumpus = sa1 - min;
            }else{
                sumpus = sa1 + min;
            }
        }  
//mangala
        else if(i==4)
        {
            int mc = floor(month1 / 2.0) + floor(month1 * 16 / 505.0);
            int sm = (floor(mc / 1800.0) % 12 * 30 + floor(mc / 60.0) % 30) * 60 + mc % 60 + 5420;
            if(sm >= 21600){sm = sm -21600;}
            
            sumpus = funOtherstar(3, sm, day1);
        } 
//budha
        else if(i==5)
        {
            int bd = floor(month1 * 7 / 46.0) + month1 * 4;
            int sb = (floor(bd / 1800.0) % 12 * 30 + floor(bd / 60.0) % 30) * 60 + bd % 60 + 10642;
            if(sb >= 21600){sb = sb -21600;}
            
            sumpus = funOtherstar(4, day1, sb);
        }          
//brihaspati
        else if(i==6)
        {
            int bi = floor(month1 / 12.0) + floor(month1 / 1032.0);
            int bs = (floor(bi / 1800.0) % 12 * 30 + floor(bi / 60.0) % 30) * 60 + bi % 60 + 14297;
            if(bs >= 21600){bs = bs -21600;}
            
            sumpus = funOtherstar(5, bs, day1);
        }          
//sukra
        else if(i==7)
        {
            double su10 = month1 * 10;
            int su = floor(su10 / 6.0) - floor(su10 / 243.0);
            int ss = (floor(su / 1800.0) % 12 * 30 + floor(su / 60.0) % 30) * 60 + su % 60 + 10944;
            if(ss >= 21600){ss = ss -21600;}
            
            sumpus = funOtherstar(6, day1, ss);
        }  
//sani
        else if(i==8)
        {
            int sn = floor(month1 / 30.0) + floor(month1 * 6 / 10000.0);
            int ss = (floor(sn / 1800.0) % 12 * 30 + floor(sn / 60.0) % 30) * 60 + sn % 60 + 11944;
            
            if(ss >= 21600){ss = ss -21600;}
            
            sumpus = funOtherstar(7, ss, day1);
        }  
//rahu
        else if(i==9)
        {
            int rh = floor(month1 / 20.0) + floor(month1 / 265.0);
            int rs = (floor(rh / 1800.0) % 12 * 30 + floor(rh / 60.0) % 30) * 60 + rh % 60;
            sumpus = 15150 - rs;
        }  
//ketu
        else if(i==10)
        {
            int dayBd = Gregorian2HD(day,month,year-Suriyart.addBD);

            double pos = (dayBd - 344) % 679 * 12;
            int sign = floor(pos / 679.0);
            double rem = pos % 679.0;
            int ketuToday = 21600 - ((sign * 30 + floor(rem * 30.0 / 679.0)) * 60
                    + floor(rem * 30.0 % 679.0 * 60.0 / 679.0));
            if (ketuToday == 21600) {
                ketuToday = 0;
            }
            
            // Ketu of the previous day
            pos = (dayBd - 1 - 344) % 679 * 12;
            sign = floor(pos / 679.0);
            rem = pos % 679.0;
            int ketuPrev = 21600 - ((sign * 30 + floor(rem * 30.0 / 679.0)) * 60
                    + floor(rem * 30.0 % 679.0 * 60.0 / 679.0));
            if (ketuPrev == 21600) {
                ketuPrev = 0;
            }

            int sm = hour * 60 + minute;
            if (ketuToday < 1800 && ketuPrev >= 19800) {
                ketuToday = ketuToday + 21600;
            } else if (ketuToday >= 19800 && ketuPrev < 1800) {
                ketuPrev = ketuPrev + 21600;
            }
            // interpolate by the time of day
            int diff = round(Math.abs(ketuToday - ketuPrev) * (ketuToday < ketuPrev ? 1440 - sm : sm) / 1440.0);
            sumpus = ketuToday < ketuPrev ? diff + ketuToday : diff + ketuPrev;
        }  
        else if(i==11)
        { 
            int bi = floor(month1 / 84.0) + floor(month1 / 7224.0);
            int bs = (floor(bi / 1800.0) % 12 * 30 + floor(bi / 60.0) % 30) * 60 + bi % 60 + 16277;
            if(bs >= 21600){bs = bs -21600;}            
            sumpus = funOtherstar(10, bs, day1);
        } 
        
         if(sumpus < 0){sumpus += 21600;}    
         // A single subtraction: a raw value of 21700 becomes 100, the same as calSumpusThai
         // gives.
         if(sumpus >= 21600){sumpus = sumpus - 21600;}   
                 
        return sumpus*60;
        
    }
    
    /**
     * Fills a 12-slot array for star ids 2 to 11 and leaves slots 0 and 1 at 0. The loop starts at
     * 2 after utta has been replaced by uttaAll, so the value left in slot 2 is the one built from
     * uttaAll's sun, not from the uttaSun pass before it. On return utta holds the uttaAll data.
     */
    public static int[] arrSumpusThai(int day, int month, int year, int hour, int minute)
    {
        int[] sumpus = new int[12];
        utta = uttaSun(day,month,year,hour,minute);
        // status 0 makes calSumpusThai use the utta set on the line above instead of rebuilding
        // it.
        sumpus[2] = calSumpusThai(day,month,year,hour,minute,0,2);
        utta = uttaAll(day,month,year,hour,minute);
        for(int i=2;i<=11;i++)
        {
            sumpus[i] = calSumpusThai(day,month,year,hour,minute,0,i);
        }
        return sumpus;
    }
    
    /**
     * Only ids 4 to 8 and 11 are computed; the continue skips 9 and 10, so those slots and slots 0
     * to 3 stay 0.
     */
    public static int[] arrSumpusThaiRetro(int day, int month, int year, int hour, int minute)
    {
        int[] sumpus = new int[12];        
        utta = uttaAll(day,month,year,hour,minute);
        for(int i=4;i<=11;i++)
        {
            if(i > 8 && i != 11 ) continue;
            
            sumpus[i] = calSumpusThai(day,month,year,hour,minute,0,i);
        }
        return sumpus;
    }
    
    public static int[] arrSumpusRetro(int day, int month, int year, int hour, int minute)
    {
        // Moves the date back two days through the Julian day count, converts the result back to a
        // Buddhist Era year, and computes every star at the same clock time on that date.
        int[] ymd = jd2Gregorian(Gregorian2JD(day, month,year - addBD)-2);
        return arrSumpusThai(ymd[0],ymd[1],ymd[2] + addBD,hour,minute);
        
    }
    
    public static int[] arrSumpusRetro1(int day, int month, int year, int hour, int minute)
    {
        // One day back, limited to the stars that arrSumpusThaiRetro fills.
        int[] ymd = jd2Gregorian(Gregorian2JD(day, month,year - addBD)-1);
        return arrSumpusThaiRetro(ymd[0],ymd[1],ymd[2] + addBD,hour,minute);
        
    }
    /**
     * Single-star form, two days back. status 1 makes calSumpusThai rebuild utta for the earlier
     * date, so utta is left holding that date's data.
     */
    public static int calSumpusRetro(int day, int month, int year, int hour, int minute,int starid)
    {
        int[] ymd = jd2Gregorian(Gregorian2JD(day, month,year - addBD)-2);
        return calSumpusThai(ymd[0],ymd[1],ymd[2] + addBD,hour,minute,1,starid);
        
    }
    /**
     * Sorts a in place, so the caller's array is reordered. n is taken as the element count and
     * must not exceed a.length. For odd n it returns the middle element and for even n the mean of
     * the two middle ones; for example {1,4,2,8} with n = 4 gives 3.0.
     */
    public static double findMedian(int[] a, int n) 
    {
        Arrays.sort(a);
    
        if (n % 2 != 0) return a[n/2];   
        return (a[(n-1)/2] + a[n/2])/2.0;
    }

    /**
     * Classifies motion from six samples, sumpus, sb3, sb2, sb1, sb and sa, all on the
     * 1296000-per-circle scale that calSumpusThai returns. The first test that matches decides,
     * and the result is one of the four codes listed below; star ids 2, 3, 9 and 10 always return
     * 0.
     */
    public static int calRetrograde4(int i,int sumpus,int sb3,int sb2,int sb1,int sb,int sa) 
    {
        int status = 0;
        double[] diff = new double[5];
        //status  0 - non retrograde
        //        1 - retroSpeed
        //        2 - retroSpeed1
        //        3 - retroSpeed2
        if(i==2|| i==3|| i==9|| i==10){return 0;}
        
    	// The tests use 28800 and 1267200, which are 28800 from either end of the 1296000 circle.
    	// Example of the rotation: 1290000 becomes (1290000 + 648000) % 1296000 = 642000, well
    	// away from the wrap.
    	if(sb > 1267200 || sb2 > 1267200|| sb3 > 1267200|| sb1 > 1267200|| sa > 1267200||sumpus > 1267200 || 
    	sb < 28800 || sb2 < 28800|| sb3 < 28800|| sb1 < 28800|| sa < 28800|| sumpus < 28800  ){
        	// shift by half a circle to avoid the wrap at 0
        	sb = (sb + 648000) % 1296000;
        	sb2 = (sb2 + 648000) % 1296000;
        	sb3 = (sb3 + 648000) % 1296000;
        	sb1 = (sb1 + 648000) % 1296000;
        	sa = (sa + 648000) % 1296000;
        	sumpus = (sumpus + 648000) % 1296000;
    	}
        
        // Each diff is one sample minus the next along the chain sb, sb2, sumpus, sb1, sb3, and
        // diff[4] spans sumpus to sb3 directly; sa enters only the status-3 test for stars 5 and
        // 7.
        diff[0] = (sb - sb2);
        diff[1] = (sb2 - sumpus);
        diff[2] = (sumpus - sb1);
        diff[3] = (sb1 - sb3);
        diff[4] = (sumpus - sb3);
        
        // A negative overall gap gives status 1 before any speed test is tried.
        if(diff[4] < 0){
        	status = 1;
        }
        else if(i==4 && diff[4] < 0 && diff[2] < 0){
        	status = 1;
        }
        else if(i==11){
        	status = 0;
        }
        else if(i==8 && ((diff[0] + diff[1] + diff[3] + diff[4]) / 4) <= speed[i][0] * 60 ||
        i==6 && ((diff[0] + diff[1] + diff[3] + diff[4]) / 4) <= speed[i][0] * 60 ){
        	status = 2;
        }
        else if((i==5 && sa > 684000 && sa < 900000 && (sa - sumpus < 15 * 3600) 
        && Math.floor((diff[1] + diff[2]) / 2.0) >= (speed[i][1] * 60 - 4 * 60))|| 
        (i==7 && (sa - sumpus < 30 * 3600) && (diff[1] >= speed[i][1] * 60 - 3 * 60))){
        	status = 3;
        }
        else if(Math.abs(diff[0]) >= speed[i][1] * 60 || Math.abs(diff[1]) >= speed[i][1] * 60 || 
        Math.abs(diff[2]) >= speed[i][1] * 60 ||Math.abs(diff[3]) >= speed[i][1] * 60 ||
        Math.ceil((diff[1] + diff[2]) / 2.0) >= (speed[i][1] * 60)){
        	status = 3;
        }
        else if(i!=6 && i!=8 && (Math.abs(diff[0]) <= speed[i][0] * 60 || Math.abs(diff[1]) <= speed[i][0] * 60 || 
        Math.abs(diff[2]) <= speed[i][0] * 60 ||Math.abs(diff[3]) <= speed[i][0] * 60 )||
        (Math.ceil((diff[0] + diff[1] + diff[2] + diff[3]) / 4.0) >= speed[i][1] * 60)){
        	status = 2;
        }
        
        return status;
    }
    
    
    /**
     * Maps a signed rate retro for star i to a code from 0 to 3. Ids up to 3 and id 10 always give
     * 0. A negative retro gives 1 except for star 9. Stars 4 to 8 compare |retro| with a
     * star-specific lower threshold and the upper limit from speed2, and ids 11 to 13 use fixed
     * cut-offs.
     */
    public static int calRetrogradeTropical(int i,int retro,int tropicalRetroSpeed) {
        int retroStatus = 0; // retroStatus  0 - non retrograde
        //                                 1 - direct to retrograde
        //                                 2 - tropical retrograde
        //                                 3 - truly retrograde
        
         if(i>3 && i!=10){
     
             if(retro < 0){
                 
                 if(i != 9){retroStatus = 1;}
                
             }else if(i < 11 && i != 9){
             	
             	// The lower threshold is speed2[i][0] times 10 for star 6, times 20 for star 8 and
             	// times 30 for the others. At or below it the status is 2; above it, reaching
             	// speed2[i][1]*60 gives 3, and anything in between stays 0. Example for star 4 (10
             	// and 40): 250 gives 2, 1000 gives 0 and 2500 gives 3.
             	if(  (i!=6 || (Math.abs(retro) > speed2[i][0]*10)) &&
             	(i!=8 || (Math.abs(retro) > speed2[i][0]*20)) &&
             	(i==6 || i==8 || (Math.abs(retro) > speed2[i][0]*30)) ){
             	
                    if(Math.abs(retro) >= speed2[i][1]*60){retroStatus = 3;}
                }
                else{
             		retroStatus = 2;
                }
             }else if(!(i == 11 ? retro > 4 : (
             	i == 12 ? retro > 3 :(
             	i == 13 ? retro > 1: i != 9)))){
             	
             	retroStatus = 2;
             }
         }
                 
        return retroStatus;
    }
    
    /**
     * Classic counterpart with codes 0 to 2: ids below 3 give 0, a negative retro gives 1, and
     * otherwise a small enough |retro| gives 2.
     */
    public static int calRetrogradeClassic(int i,int retro,int classicRetroSpeed) {
    
        int retroStatus = 0; // retroStatus  0 - non retrograde
        //                                 1 - direct to retrograde
        //                                 2 - classic retrograde
       
        if(i>=3){
     
            if(retro < 0){                
                retroStatus = 1;
                                
            }else if(i<8){                
                // For ids 3 to 7 the cut-off is speedC[i][0] times 10 for star 6, times 20 for
                // star 7 and times 30 for stars 3, 4 and 5. Example: star 5 has 10, so a retro up
                // to 300 gives 2 and anything above gives 0; star 3 has 34, so its cut-off is
                // 1020.
                if( (i==6 && Math.abs(retro) <= speedC[i][0]*10) ||
                (i==7 && Math.abs(retro) <= speedC[i][0]*20) ||
                (i!=6 && i!=7 && Math.abs(retro) <= speedC[i][0]*30)){
                     
                    retroStatus = 2;             
                          
                }
            
            }else { 
                // Ids 8, 9 and 10 use fixed cut-offs of 4, 3 and 1; ids above 10 with a
                // non-negative retro stay 0.
                if((i==8 ? retro <= 4: (i==9 ? retro <= 3 : (i==10 && retro <= 1)))){retroStatus = 2;}                
            }
            
        }      
                 
        return retroStatus;
    }
    
    
    /**
     * Day serial of a Gregorian date, with 1 January 1581 as day 1. days minus the current year's
     * length plus the leap count through y gives the days from 1581 to the start of y, because a
     * leap y is counted in jj and removed again as 366; the earlier months and d are then added.
     * Example: 1 January 1581 gives 365 + 0 - 365 + 0 + 1 = 1, and 1 January 1582 gives 730 - 365
     * + 1 = 366.
     */
    public static int funDateserial2(int d,int m,int y)
    {
        int[] addd = {0,31,28,31,30,31,30,31,31,30,31,30,31};
        int d2 = 1;
        int days = (y - 1581 + 1) * 365;
        
        int temp = (y % 4==0) ? 366 : 365;
        int yearDays = ((y % 100 != 0) || (y % 400 == 0)) ? temp : 365;
        
        int jj = 0;
        // jj counts leap years from 1581 through y by the Gregorian rule: divisible by 4, except
        // centuries not divisible by 400.
        for(int tt=1581;tt<=y;tt++)
        {
            if(Math.abs(tt % 4)==0){jj++;}
            if(Math.abs(tt % 100)==0 && Math.abs(tt % 400) != 0){jj--;}
        }
        int total = days + (jj-yearDays);
        // February gets 29 days only for a leap y; addd is created fresh on each call, so the
        // change does not carry over to the next one.
        if(yearDays==366) addd[2]=29;
        
        int monthDays = 0;
        for(;d2<m;d2++)
        {
            monthDays = monthDays + addd[d2];
        }
            
        return total + (monthDays + d);
    }
    
    /**
     * The same serial as funDateserial2, but with 1 January 1683 as day 1.
     */
    public static int funDateserial(int d,int m,int y)
    {
        int[] addd = {0,31,28,31,30,31,30,31,31,30,31,30,31};
        int d2 = 1;
        int days = (y - 1683 + 1) * 365;
        
        int temp = (y % 4==0) ? 366 : 365;
        int yearDays = ((y % 100 != 0) || (y % 400 == 0)) ? temp : 365;
        
        int jj = 0;
        for(int tt=1683;tt<=y;tt++)
        {
            if(Math.abs(tt % 4)==0){jj++;}
            if(Math.abs(tt % 100)==0 && Math.abs(tt % 400) != 0){jj--;}
        }
        int total = days + (jj-yearDays);
        if(yearDays==366) addd[2]=29;
        
        int monthDays = 0;
        for(;d2<m;d2++)
        {
            monthDays = monthDays + addd[d2];
        }
            
        return total + (monthDays + d);
    }
   
   /**
    * Binary search over aa, which must be sorted ascending. It returns the index of mm or -1, and
    * callers treat -1 as 'year not in this table'.
    */
   public static int funBsearch(int mm,int[] aa)
   {
        int top = aa.length - 1;
        int bot = 0;
        int mid;
        while (bot <= top)
        {
            mid = (bot + top) / 2;
            if (mm == aa[ mid])
                return mid;
            else if (mm < aa[mid])
                top = mid - 1;
            else
                bot = mid + 1;
        }
        return -1;
   }
   
   /**
    * Returns a day label, built from a prefix and a day name, and the day number as text. ttime
    * holds an hour and a minute, and a clock time before it counts as the previous day and
    * switches the prefix. (jd+1)%7 maps the integer Julian day to 0 for the first name through 6;
    * for example 1 January 2000 is day 2451545, which gives 6 and the last name.
    */
   public static String[] getTnum (int d,int m,int y,int ti,int mi,int zz,int[] ttime)
   {
        String[] pp = new String[]{"",""};
        String[] tmm2 = new String[]{"อาทิตย์","จันทร์","อังคาร","พุธ","พฤหัส","ศุกร์","เสาร์"};
        y = y - addBD;
        
        int jd = Gregorian2JD(d,m,y);
        int tt = ti*60 + mi;
        String ampm = "วัน";
        if(tt <  ttime[0] *60 + ttime[1]) {jd -= 1;ampm = "คืน";}
        
        int nd =  (jd+1) % 7;
        int numtime = nd+1;
        String td = tmm2[nd];
        // With flag zz equal to 1, day number 4 becomes 8 from 18:00 on or before the ttime
        // threshold.
        if((numtime == 4  && ti >= 18) || (numtime == 4  && tt < ttime[0]*60 + ttime[1]))
        {
            if(zz==1) numtime = 8;
        }
        
        pp[0] = ampm+td;
        pp[1] = String.valueOf(numtime);
        
        return pp;
    
   }
   
   /**
    * Day number from 1 to 7, or 8, like getTnum, but with a fixed 06:00 boundary: hours 0 to 5
    * count as the previous day.
    */
   public static int getTday(int d,int m,int y,int ti,int mi, int zz, int[] ttime )
   {
        y = y - addBD;
        int jd = (ti < 6) ? Gregorian2JD(d,m,y)-1 : Gregorian2JD(d,m,y);                        
        int nd =  (jd+1) % 7;

        int numtime = nd+1;

        if((numtime == 4  && ti >= 18) || (numtime == 4  && ti < 6))
        {
            if(zz==1) numtime = 8;
        }        
       
        return numtime;
   }
   
   /**
    * Lunar date for Buddhist Era years from 2125 up to 2227, the last a384 entry; earlier years
    * get only the day label and number from getTnum, with every other slot empty. The scans over
    * a384 and a355 stop at the first entry not below year, so a year past the end of a table would
    * run beyond the array. The result holds 15 strings, laid out at the end.
    */
   public static String[] funMooncalen2(int day,int month,int year,int ti,int mi, int zz, int[] ttime ) 
    {
        String x[] = new String[15];
        if(year<2125)
        {
            Arrays.fill(x,"");            
            String[] tt = getTnum(day,month,year,ti,mi,zz,ttime);             
            x[6] = tt[0];
            x[10] = tt[1];
            return x;
        }
   
        String tmmMonth[] = new String[]{"ชวด","ฉลู","ขาล","เถาะ","มะโรง",
     	"มะเส็ง","มะเมีย","มะแม","วอก","ระกา","จอ","กุน"};    
                 
        // Years of 384 days with 13 months; funBsearch needs this list in ascending order.
        int[] a384 = new int[]{ 2124, 2127, 2130, 2132, 2135, 2138, 2141, 2143, 2146, 2149, 2152, 2154, 2157, 2160,
    2162, 2165, 2168, 2170, 2173, 2176, 2179, 2181, 2184, 2187, 2189, 2192, 2195, 2198, 2200, 2203, 2206, 2208, 2211,
    2214, 2217, 2219, 2222, 2225, 2227};
        
        // Years of 355 days, also kept in ascending order.
        int[] a355 = new int[]{2125, 2134, 2139, 2142, 2145, 2150, 2153, 2161, 2167, 2172, 2177, 2180, 2186, 
        2191, 2194, 2197, 2204, 2212, 2215, 2221, 2231};
        String tmm2[] = new String[]{"อาทิตย์","จันทร์","อังคาร","พุธ","พฤหัสบดี","ศุกร์","เสาร์"};
        
        int jd = funDateserial2(day,month,year-addBD);
        // nd0 is the weekday index taken before the ttime shift; nd, further down, is taken after
        // it.
        int nd0 =  (jd-4)%7;
        int tt = ti*60 + mi;
        String ampm = "วัน";
        if(tt <  ttime[0] *60 + ttime[1]) {jd -= 1;ampm = "คืน";}
        
        int nd =  (jd-4)%7;
        int td = nd+1;
        // Shift the serial back by 4440 - 4131 = 309 days. yearold then counts the days of every
        // year from 2125 up to this one: 354 each, plus 30 for each earlier 384-day year and 1 for
        // each earlier 355-day year.
        jd = jd  - 4440 + 4131;
          int yearold = (year - 2125) * 354;
          
          int jj;   
        
        // jj ends as the number of a384 entries below year, which is the number of earlier 384-day
        // years in the table.
        for(jj=0;a384[jj]<year;jj++)
        {}
            yearold = yearold + jj*30;
            int Leos = 384;
            String typemoon = "อธิกมาส";
            String typemoon2 = "ปกติมาส";
            String Ltype = "อธิกมาส";
            // Year length and labels: 384 if the year is in a384, otherwise 354, and 355 if it is
            // in a355; since the a355 test runs second, a year found in both would end up as 355.
            if(funBsearch(year,a384) == -1)
            {
                Leos = 354;
                typemoon = typemoon2;
                Ltype = "";
            }
            
            for(jj=0;a355[jj]<year;jj++)
            {}
           
            yearold =  yearold + jj;
            
          if(funBsearch(year,a355) != -1)
          {
            Leos = 355;
            Ltype = "อธิกวาร";
          }            
        
          // jd is now the 1-based day of the lunar year; if it exceeds this year's length it rolls
          // into the next year.
          jd = jd - yearold;
          
          if(jd > Leos) 
          {
            jd = jd - Leos;
            year++;
          }
          
          // mmonth[n][1] holds the month number and mmonth[n][2] its length; row 0 is not used.
          int[][] mmonth = new int[14][3];
          
          for(int iii=1;iii<=13;iii++)
            {mmonth[iii][1] = iii;}
          
          // Thai numerals 0 to 15 by index. mm2 is used in 384-day years: index 9 gives a doubled
          // 8 and every later index shows one less, so month 13 prints as 12.
          String[] mm = new String[]{"๐","๑","๒","๓","๔","๕","๖","๗","๘","๙"
                ,"๑๐","๑๑","๑๒","๑๓","๑๔","๑๕"};
          String[] mm2 = new String[]{"๐","๑","๒","๓","๔","๕","๖","๗","๘","๘๘"
                ,"๙","๑๐","๑๑","๑๒"};
   	    // Month lengths alternate 29 and 30, and each table sums to its year length: the 384-day
   	    // year has 13 months with 30 days in both months 8 and 9, and the 355-day year has 30 days
   	    // in months 6, 7 and 8.
   	    switch(Leos) 
   	    { 
   	        case 384 :
                mmonth[1][2] = 29; 
                mmonth[2][2] = 30; 
                mmonth[3][2] = 29; 
                mmonth[4][2] = 30; 
                mmonth[5][2] = 29; 
                mmonth[6][2] = 30; 
                mmonth[7][2] = 29; 
                mmonth[8][2] = 30; 
                mmonth[9][2] = 30; 
                mmonth[10][2] = 29; 
                mmonth[11][2] = 30; 
                mmonth[12][2] = 29; 
                mmonth[13][2] = 30;
            	break;               
            case 355:
            	mmonth[1][2] = 29; 
                mmonth[2][2] = 30; 
                mmonth[3][2] = 29; 
                mmonth[4][2] = 30; 
                mmonth[5][2] = 29; 
                mmonth[6][2] = 30; 
                mmonth[7][2] = 30; 
                mmonth[8][2] = 30; 
                mmonth[9][2] = 29; 
                mmonth[10][2] = 30; 
                mmonth[11][2] = 29; 
                mmonth[12][2] = 30;
                break;
            case 354:
                mmonth[1][2] = 29; 
                mmonth[2][2] = 30; 
                mmonth[3][2] = 29; 
                mmonth[4][2] = 30; 
                mmonth[5][2] = 29; 
                mmonth[6][2] = 30; 
                mmonth[7][2] = 29; 
                mmonth[8][2] = 30; 
                mmonth[9][2] = 29; 
                mmonth[10][2] = 30; 
                mmonth[11][2] = 29; 
                mmonth[12][2] = 30;
        }
           
           // Walk through the months, adding lengths until the running total reaches jd; xx is
           // then the month and jd - jj the day within it. Example in a 354-day year with jd 75:
           // the totals are 29, then 59, and 59 + 29 = 88 reaches 75, so it is month 3, day 16.
           int xx = 1;
           jj = 0;
           while(true)
           {

                int aa = mmonth[xx][2];
                if(jj + aa >= jd){break;}
                else{jj += aa;xx++;}
           }
          
            jd = jd - jj;           
            String adayed = "";
            String adayed2 = "";            
          
            // Days 1 to 15 keep their number and take the first prefix and marker; later days are
            // renumbered from 1 with the second pair, so day 16 becomes 1.
            if(jd <= 15)
            {
                
                adayed = "ขึ้น "+mm[jd]+" ค่ำ";
                adayed2 = "ข";
            }            
	        else
            {
                adayed = "แรม "+mm[jd-15]+" ค่ำ";
                adayed2 = "ร";
                jd = jd - 15;
            }
            
            String amonth = "";
            if(typemoon.equals("อธิกมาส"))
            {
                amonth = " เดือน "+mm2[mmonth[xx][1]];
            }
            else
                amonth = " เดือน "+mm[mmonth[xx][1]];
            
            int k = mmonth[xx][1];
            
            String ayear = "";
            
            // Months 1 to 4 still count toward the previous year for the twelve-year name. cy =
            // (year - 7) % 12 picks that name; for example 2564 gives 2557 % 12 = 1, the second
            // name.
            if(xx < 5) year--;
            int cy = (year - 7)%12;
            String cyear = tmmMonth[cy];
            ayear = " ปี"+cyear;
            
        	String st = ampm + tmm2[nd];
        	int numtime = td;
        	// The same 8 rule as in getTnum, but with the fixed 06:00 boundary and applied to day
        	// number td.
        	if((td == 4  && ti >= 18) || (td == 4  && ti < 6))
        	{
        	    if(zz==1) numtime = 8;
        	}
          
            // Output slots: 0 half marker, 1 day within the half, 2 month number, 3 to 5 the day,
            // month and year labels, 6 prefix plus day name, 7 and 8 combined labels, 9 month
            // type, 10 day number, 11 leap label, 12 cycle position from 1 to 12, 13 day number
            // before the 8 rule, 14 nd0.
            x[0]=adayed2;x[1]=String.valueOf(jd); x[2]=String.valueOf(k); x[3]=adayed;x[4]=amonth;x[5]=ayear;
            x[6]=st;
            x[7]=adayed+amonth+ayear;x[8]=tmm2[nd]+" "+adayed+amonth+ayear;
            x[9]=typemoon;
            x[10]=String.valueOf(numtime);x[11]=Ltype;x[12]=String.valueOf(cy+1);
            x[13]=String.valueOf(td);x[14]=String.valueOf(nd0);
            return x;
    }
  		
   /**
    * The same lunar date as funMooncalen2 for the later table range: years up to 2628 get a full
    * result, and later years get only the day label and number. The serial counts from 1 January
    * 1683, the weekday indexes use jd - 3, and the rebase is 4659 - 4337 = 322 days with 2227 as
    * the base year; all other steps match.
    */
   public static String[] funMooncalen(int day,int month,int year,int ti, int mi, int zz, int[] ttime ) 
    {
        String x[] = new String[15];
        if(year>2628)
        {
            Arrays.fill(x,"");            
            String[] tt = getTnum(day,month,year,ti,mi,zz,ttime);             
            x[6] = tt[0];
            x[10] = tt[1];
            return x;
        }
   
        String tmmMonth[] = new String[]{"ชวด","ฉลู","ขาล","เถาะ","มะโรง",
     	"มะเส็ง","มะเมีย","มะแม","วอก","ระกา","จอ","กุน"};    
                 
        int[] a384 = new int[]{2227, 2230, 2233, 2235, 2238, 2241, 2244, 2246, 2249, 2252, 2254, 2257, 2260, 2263,
    2265, 2268, 2271, 2273, 2276, 2279, 2282, 2284, 2287, 2290, 2292, 2295, 2298, 2301, 2303, 2306, 2309, 2311, 2314,
    2317, 2320, 2322, 2325, 2328, 2330, 2333, 2336, 2339, 2341, 2344, 2347, 2349, 2352, 2355, 2358, 2360, 2363, 2366,
    2368, 2371, 2374, 2377, 2379, 2382, 2385, 2387, 2390, 2393, 2396, 2398, 2401, 2404, 2406, 2409, 2412, 2415, 2417,
    2420, 2423, 2425, 2428, 2431, 2433, 2436, 2439, 2442, 2444, 2447, 2450, 2452, 2455, 2458, 2461, 2463, 2466, 2469,
    2471, 2474, 2477, 2480, 2482, 2485, 2487, 2490, 2493, 2496, 2499, 2501, 2504, 2507, 2509, 2512, 2515, 2518, 2520,
    2523, 2526, 2528, 2531, 2534, 2536, 2539, 2542, 2545, 2547, 2550, 2553, 2555, 2558, 2561, 2564, 2566, 2569, 2572,
    2574, 2577, 2580, 2583, 2585, 2588, 2591, 2593, 2596, 2599, 2602, 2604, 2607, 2610, 2612, 2615, 2618, 2621, 2623,
    2626, 2629, 2631, 2634, 2637, 2640, 2642};
        
        int[] a355 = new int[]{2231, 2237, 2240, 2248, 2251, 2256, 2262, 2266, 2274, 2275, 2281, 
        2286, 2293, 2297, 2302, 2307, 2310, 2316, 2321, 2327, 2332,2337, 2342, 2346, 2353, 2357, 
        2362, 2369, 2373, 2378, 2381, 2389, 2392, 2397, 2403, 2408,2414, 2419, 2424, 2430, 2435, 
        2441, 2446, 2451, 2457, 2460, 2468, 2472, 2476, 2479, 2488,2492, 2495, 2500, 2506, 2513, 
        2516, 2522, 2530, 2533, 2540, 2543, 2548, 2552, 2559, 2563, 2568, 2575, 2578, 2584, 2589, 
        2595, 2601, 2605, 2611, 2614, 2619, 2625, 2630, 2999};
        String tmm2[] = new String[]{"อาทิตย์","จันทร์","อังคาร","พุธ","พฤหัสบดี","ศุกร์","เสาร์"};
        
        int jd = funDateserial(day,month,year-addBD);
        int nd0 =  (jd-3)%7;
        int tt = ti*60 + mi;
        String ampm = "วัน";
        if(tt <  ttime[0] *60 + ttime[1]) {jd -= 1;ampm = "คืน";}
        
        int nd =  (jd-3)%7;
        int td = nd+1;
        jd = jd  - 4659 + 4337;
        int yearold = ((year - 2227) * 354);
          
          int jj;   
        
        // a384 ends at 2642 and a355 at 2999, so both scans stay inside their arrays for every
        // year this method accepts.
        for(jj=0;a384[jj]<year;jj++)
        {}
            yearold = yearold + jj*30;
            int Leos = 384;
            String typemoon = "อธิกมาส";
            String typemoon2 = "ปกติมาส";
            String Ltype = "อธิกมาส";
            if(funBsearch(year,a384) == -1)
            {
                Leos = 354;
                typemoon = typemoon2;
                Ltype = "";
            }
            
            for(jj=0;a355[jj]<year;jj++)
            {}
           
            yearold =  yearold + jj;
            
          if(funBsearch(year,a355) != -1)
          {
            Leos = 355;
            Ltype = "อธิกวาร";
          }            
        
          jd = jd - yearold;
          if(jd > Leos) 
          {
            jd = jd - Leos;
            year++;
          }
          
          int[][] mmonth = new int[14][3];
          
          for(int iii=1;iii<=13;iii++)
            {mmonth[iii][1] = iii;}
          
          String[] mm = new String[]{"๐","๑","๒","๓","๔","๕","๖","๗","๘","๙"
                ,"๑๐","๑๑","๑๒","๑๓","๑๔","๑๕"};
          String[] mm2 = new String[]{"๐","๑","๒","๓","๔","๕","๖","๗","๘","๘๘"
                ,"๙","๑๐","๑๑","๑๒"};
   	    switch(Leos) 
   	    { 
   	        case 384 :
                mmonth[1][2] = 29; 
                mmonth[2][2] = 30; 
                mmonth[3][2] = 29; 
                mmonth[4][2] = 30; 
                mmonth[5][2] = 29; 
                mmonth[6][2] = 30; 
                mmonth[7][2] = 29; 
                mmonth[8][2] = 30; 
                mmonth[9][2] = 30; 
                mmonth[10][2] = 29; 
                mmonth[11][2] = 30; 
                mmonth[12][2] = 29; 
                mmonth[13][2] = 30;
            	break;               
            case 355:
            	mmonth[1][2] = 29; 
                mmonth[2][2] = 30; 
                mmonth[3][2] = 29; 
                mmonth[4][2] = 30; 
                mmonth[5][2] = 29; 
                mmonth[6][2] = 30; 
                mmonth[7][2] = 30; 
                mmonth[8][2] = 30; 
                mmonth[9][2] = 29; 
                mmonth[10][2] = 30; 
                mmonth[11][2] = 29; 
                mmonth[12][2] = 30;
                break;
            case 354:
                mmonth[1][2] = 29; 
                mmonth[2][2] = 30; 
                mmonth[3][2] = 29; 
                mmonth[4][2] = 30; 
                mmonth[5][2] = 29; 
                mmonth[6][2] = 30; 
                mmonth[7][2] = 29; 
                mmonth[8][2] = 30; 
                mmonth[9][2] = 29; 
                mmonth[10][2] = 30; 
                mmonth[11][2] = 29; 
                mmonth[12][2] = 30;
        }
           
           int xx = 1;
           jj = 0;
           while(true)
           {

                int aa = mmonth[xx][2];
                if(jj + aa >= jd){break;}
                else{jj += aa;xx++;}
           }
          
            jd = jd - jj;           
            String adayed = "";
            String adayed2 = "";
            
            if(jd <= 15)
            {
                
                adayed = "ขึ้น "+mm[jd]+" ค่ำ";
                adayed2 = "ข";
            }
            
	        else
            {
                adayed = "แรม "+mm[jd-15]+" ค่ำ";
                adayed2 = "ร";
                jd = jd - 15;
            }
            
            String amonth = "";
            if(typemoon.equals("อธิกมาส"))
            {
                amonth = " เดือน "+mm2[mmonth[xx][1]];
            }
            else
                amonth = " เดือน "+mm[mmonth[xx][1]];
            
            int k = mmonth[xx][1];
            
            String ayear = "";
            
            if(xx < 5) year--;
            int cy = (year - 7)%12;
            String cyear = tmmMonth[cy];
            ayear = " ปี"+cyear;
            
        	String st = ampm + tmm2[nd];
        	int numtime = td;
        	if((td == 4  && ti >= 18) || (td == 4  && ti < 6))
        	{
        	    if(zz==1) numtime = 8;
        	}
          
            x[0]=adayed2;x[1]=String.valueOf(jd); x[2]=String.valueOf(k); x[3]=adayed;x[4]=amonth;x[5]=ayear;
            x[6]=st;
            x[7]=adayed+amonth+ayear;x[8]=tmm2[nd]+" "+adayed+amonth+ayear;
            x[9]=typemoon;
            x[10]=String.valueOf(numtime);x[11]=Ltype;x[12]=String.valueOf(cy+1);
            x[13]=String.valueOf(td);x[14]=String.valueOf(nd0);
            return x;
    }

   /**
    * Lunar date like funMooncalen, with no year cut-off, a longer a384 table that runs to 2688,
    * and a sixteenth slot that joins three labels: the month type, the day type (355-day year or
    * not) and whether the Gregorian year is a leap year. Years above 2688 would run the a384 scan
    * past its end.
    */
   public static String[] funMooncalenAni(int day,int month,int year,int ti, int mi, int zz, int[] ttime ) 
    {
        String x[] = new String[16];
   
        String tmmMonth[] = new String[]{"ชวด","ฉลู","ขาล","เถาะ","มะโรง",
     	"มะเส็ง","มะเมีย","มะแม","วอก","ระกา","จอ","กุน"};    
                 
        int[] a384 = new int[]{2227, 2230, 2233, 2235, 2238, 2241, 2244, 2246, 2249, 2252, 2254, 2257, 2260, 2263,
    2265, 2268, 2271, 2273, 2276, 2279, 2282, 2284, 2287, 2290, 2292, 2295, 2298, 2301, 2303, 2306, 2309, 2311, 2314,
    2317, 2320, 2322, 2325, 2328, 2330, 2333, 2336, 2339, 2341, 2344, 2347, 2349, 2352, 2355, 2358, 2360, 2363, 2366,
    2368, 2371, 2374, 2377, 2379, 2382, 2385, 2387, 2390, 2393, 2396, 2398, 2401, 2404, 2406, 2409, 2412, 2415, 2417,
    2420, 2423, 2425, 2428, 2431, 2433, 2436, 2439, 2442, 2444, 2447, 2450, 2452, 2455, 2458, 2461, 2463, 2466, 2469,
    2471, 2474, 2477, 2480, 2482, 2485, 2487, 2490, 2493, 2496, 2499, 2501, 2504, 2507, 2509, 2512, 2515, 2518, 2520,
    2523, 2526, 2528, 2531, 2534, 2536, 2539, 2542, 2545, 2547, 2550, 2553, 2555, 2558, 2561, 2564, 2566, 2569, 2572,
    2574, 2577, 2580, 2583, 2585, 2588, 2591, 2593, 2596, 2599, 2602, 2604, 2607, 2610, 2612, 2615, 2618, 2621, 2623,
    2626, 2629, 2631, 2634, 2637, 2640, 2642, 2645, 2648, 2650, 2653, 2656, 2659, 2661, 2664, 2667, 2669, 2672, 2675,
    2678, 2680, 2683, 2686, 2688};
        
        int[] a355 = new int[]{2231, 2237, 2240, 2248, 2251, 2256, 2262, 2266, 2274, 2275, 2281, 
        2286, 2293, 2297, 2302, 2307, 2310, 2316, 2321, 2327, 2332,2337, 2342, 2346, 2353, 2357, 
        2362, 2369, 2373, 2378, 2381, 2389, 2392, 2397, 2403, 2408,2414, 2419, 2424, 2430, 2435, 
        2441, 2446, 2451, 2457, 2460, 2468, 2472, 2476, 2479, 2488,2492, 2495, 2500, 2506, 2513, 
        2516, 2522, 2530, 2533, 2540, 2543, 2548, 2552, 2559, 2563, 2568, 2575, 2578, 2584, 2589, 
        2595, 2601, 2605, 2611, 2614, 2619, 2625, 2630, 2999};
        String tmm2[] = new String[]{"อาทิตย์","จันทร์","อังคาร","พุธ","พฤหัสบดี","ศุกร์","เสาร์"};
        
        int jd = funDateserial(day,month,year-addBD);
        int nd0 =  (jd-3)%7;
        int tt = ti*60 + mi;
        String ampm = "วัน";
        if(tt <  ttime[0] *60 + ttime[1]) {jd -= 1;ampm = "คืน";}
        
        int nd =  (jd-3)%7;
        int td = nd+1;
        jd = jd  - 322;
        int yearold = ((year - 2227) * 354);
          
          int jj;   
        
        for(jj=0;a384[jj]<year;jj++)
        {}
            yearold = yearold + jj*30;
            int Leos = 384;
            String typemoon = "อธิกมาส";
            String Ltype = "อธิกมาส";
            if(funBsearch(year,a384) == -1)
            {
                Leos = 354;
                typemoon = "ปกติมาส";
                Ltype = "";
            }
            
            for(jj=0;a355[jj]<year;jj++)
            {}
           
            yearold =  yearold + jj;
            
          String dayType = "ปกติวาร";
          if(funBsearch(year,a355) != -1)
          {
            Leos = 355;
            Ltype = "อธิกวาร";
            dayType = "อธิกวาร";
          }            
          
          // leap year of the Gregorian calendar
          int yearAD = year - 543;
          // Example: 2564 gives 2021, which is not divisible by 4, so it gets the second label.
          String solarType = (yearAD % 4 == 0 && (yearAD % 100 != 0 || yearAD % 400 == 0))
                ? "อธิกสุรทิน" : "ปกติสุรทิน";
        
          jd = jd - yearold;
          if(jd > Leos) 
          {
            jd = jd - Leos;
            year++;
          }
          
          int[][] mmonth = new int[14][3];
          
          for(int iii=1;iii<=13;iii++)
            {mmonth[iii][1] = iii;}
          
          String[] mm = new String[]{"๐","๑","๒","๓","๔","๕","๖","๗","๘","๙"
                ,"๑๐","๑๑","๑๒","๑๓","๑๔","๑๕"};
          String[] mm2 = new String[]{"๐","๑","๒","๓","๔","๕","๖","๗","๘","๘๘"
                ,"๙","๑๐","๑๑","๑๒"};
   	    switch(Leos) 
   	    { 
   	        case 384 :
                mmonth[1][2] = 29; 
                mmonth[2][2] = 30; 
                mmonth[3][2] = 29; 
                mmonth[4][2] = 30; 
                mmonth[5][2] = 29; 
                mmonth[6][2] = 30; 
                mmonth[7][2] = 29; 
                mmonth[8][2] = 30; 
                mmonth[9][2] = 30; 
                mmonth[10][2] = 29; 
                mmonth[11][2] = 30; 
                mmonth[12][2] = 29; 
                mmonth[13][2] = 30;
            	break;               
            case 355:
            	mmonth[1][2] = 29; 
                mmonth[2][2] = 30; 
                mmonth[3][2] = 29; 
                mmonth[4][2] = 30; 
                mmonth[5][2] = 29; 
                mmonth[6][2] = 30; 
                mmonth[7][2] = 30; 
                mmonth[8][2] = 30; 
                mmonth[9][2] = 29; 
                mmonth[10][2] = 30; 
                mmonth[11][2] = 29; 
                mmonth[12][2] = 30;
                break;
            case 354:
                mmonth[1][2] = 29; 
                mmonth[2][2] = 30; 
                mmonth[3][2] = 29; 
                mmonth[4][2] = 30; 
                mmonth[5][2] = 29; 
                mmonth[6][2] = 30; 
                mmonth[7][2] = 29; 
                mmonth[8][2] = 30; 
                mmonth[9][2] = 29; 
                mmonth[10][2] = 30; 
                mmonth[11][2] = 29; 
                mmonth[12][2] = 30;
        }
           
           int xx = 1;
           jj = 0;
           while(true)
           {

                int aa = mmonth[xx][2];
                if(jj + aa >= jd){break;}
                else{jj += aa;xx++;}
           }
          
            jd = jd - jj;           
            String adayed = "";
            String adayed2 = "";
            
            if(jd <= 15)
            {
                adayed = "ขึ้น "+mm[jd]+" ค่ำ";
                adayed2 = "ข";
            }
	        else
            {
                adayed = "แรม "+mm[jd-15]+" ค่ำ";
                adayed2 = "ร";
                jd = jd - 15;
            }
            
            String amonth = "";
            if(typemoon.equals("อธิกมาส"))
            {
                amonth = " เดือน "+mm2[mmonth[xx][1]];
            }
            else
                amonth = " เดือน "+mm[mmonth[xx][1]];
            
            int k = mmonth[xx][1];
            
            if(xx < 5) year--;
            int cy = (year - 7)%12;
            String ayear = " ปี"+tmmMonth[cy];
            
        	String st = ampm + tmm2[nd];
        	int numtime = td;
        	if((td == 4  && ti >= 18) || (td == 4  && ti < 6))
        	{
        	    if(zz==1) numtime = 8;
        	}
          
            x[0]=adayed2;x[1]=String.valueOf(jd); x[2]=String.valueOf(k); x[3]=adayed;x[4]=amonth;x[5]=ayear;
            x[6]=st;
            x[7]=adayed+amonth+ayear;x[8]=tmm2[nd]+" "+adayed+amonth+ayear;
            x[9]=typemoon;
            x[10]=String.valueOf(numtime);x[11]=Ltype;x[12]=String.valueOf(cy+1);
            x[13]=String.valueOf(td);x[14]=String.valueOf(nd0);
            // Slot 15 joins the three labels with four spaces between them.
            x[15]=typemoon + "    " + dayType + "    " + solarType;
            return x;
    }

    /**
     * From a Buddhist Era year, works out a day offset with a fraction from y = year - 1181 and
     * splits it into day, hour, minute and rounded second in slots 0 to 3; slots 4 to 7 hold the
     * same split for that value less 2.165 days. Seconds are rounded without a carry, so 60 can
     * appear, and getAniversary carries it for the first set.
     */
    public static int[] funAnitimeKran(int year)
    {
        int[] ani = new int[8];
        double y = year - 1181;
        // Example for 2564 (y = 1383): 357.85125 + 14 - 346 - 4 - 5.53375 = 16.3175, which is day
        // 16 at 07:37:12; less 2.165 it is 14.1525, which is day 14 at 03:39:36.
        double dayA = 0.25875 * y + (int) (y / 100.0 + 0.38) - (int) (y / 4.0 + 0.5) - (int) (y / 400.0 + 0.595) - 5.53375;
        int day = (int) dayA;
        double hours = (dayA - day) * 24.0;
        double minutes = (hours - (int) hours) * 60.0;
        ani[0] = day;
        ani[1] = (int) hours;
        ani[2] = (int) minutes;
        ani[3] = (int) ((minutes - (int) minutes) * 60.0 + 0.5);

        double dayK = dayA - 2.165;
        int dayK2 = (int) dayK;
        double hoursK = (dayK - dayK2) * 24.0;
        double minutesK = (hoursK - (int) hoursK) * 60.0;
        ani[4] = dayK2;
        ani[5] = (int) hoursK;
        ani[6] = (int) minutesK;
        ani[7] = (int) ((minutesK - (int) minutesK) * 60.0 + 0.5);
        return ani;
    }

    /**
     * The same first split as funAnitimeKran, but a rounded second of 60 is carried into minute,
     * hour and day. Slot 4 is the moment as minutes of the day and slot 5 as seconds of the day;
     * for example 07:37:12 gives 457 and 27432.
     */
    public static int[] funAnitime(int year)
    {
        int[] ani = new int[6];
        double y = year - 1181;
        double dayA = 0.25875 * y + (int) (y / 100.0 + 0.38) - (int) (y / 4.0 + 0.5) - (int) (y / 400.0 + 0.595) - 5.53375;
        int day = (int) dayA;
        double hours = (dayA - day) * 24.0;
        double minutes = (hours - (int) hours) * 60.0;
        int hour = (int) hours;
        int minute = (int) minutes;
        int second = (int) ((minutes - (int) minutes) * 60.0 + 0.5);
        // carry the rounded seconds
        if (second >= 60)
        {
            second -= 60;
            if (++minute >= 60)
            {
                minute -= 60;
                if (++hour == 24)
                {
                    day++;
                    hour = 0;
                }
            }
        }
        ani[0] = day;
        ani[1] = hour;
        ani[2] = minute;
        ani[3] = second;
        ani[4] = hour * 60 + minute;
        ani[5] = hour * 3600 + minute * 60 + second;
        return ani;
    }

      /**
       * Applies an 18-minute shift to clock times from April 2463 (Buddhist Era) on and returns
       * {day, month, year, hour, minute}; earlier times come back unchanged. Callers pass the hour
       * as zz and the minute as h. Example: 10:05 becomes 09:47, and 00:10 becomes 23:52 with the
       * day lowered by one.
       */
      public static int[] adjLocalTime(int d,int m,int y,int zz,int h)
      {
        int standardTimeYear = 2463;
        
        // clamp times before 00:18 on 1 Apr 2463
        if(y==standardTimeYear && m==4 && d==1 && zz == 0 && h < 18) h = 18;
        // After the clamp, 00:00 to 00:17 on 1 April 2463 all become 00:00 once shifted, so no
        // shifted time lands in March 2463.
        int[] ttAdj = new int[]{d,m,y,zz,h};
        
          // The shift applies from April 2463 on and to every later year.
          if(y > standardTimeYear || (y==standardTimeYear && m>=4))
          {
            h -=18;        
            if(h < 0)
            { h += 60;
                zz--;
                if(zz < 0)
                { zz += 24;
                    d--;
                   if(d < 0)
                   {
                    m--;
                        if(m < 0)
                        {
                            m = 12;
                            y--;
                        }
                       d = dayOfMonth(m,y);
                   }
                }
            }
            ttAdj[0] = d;
            ttAdj[1] = m;
            ttAdj[2] = y;
            ttAdj[3] = zz;
            ttAdj[4] = h; 
          }
          
          return ttAdj;
      }

      /**
       * The same as adjLocalTime, with a sixth slot that is always 0.
       */
      public static int[] adjLocalTime2(int d,int m,int y,int zz,int h)
      {
        int standardTimeYear = 2463;
        
        // clamp times before 00:18 on 1 Apr 2463
        if(y==standardTimeYear && m==4 && d==1 && zz == 0 && h < 18) h = 18;
        int[] ttAdj = new int[]{d,m,y,zz,h,0};
        
          if(y > standardTimeYear || (y==standardTimeYear && m>=4))
          {
            h -=18;        
            if(h < 0)
            { h += 60;
                zz--;
                if(zz < 0)
                { zz += 24;
                    d--;
                   if(d < 0)
                   {
                    m--;
                        if(m < 0)
                        {
                            m = 12;
                            y--;
                        }
                       d = dayOfMonth(m,y);
                   }
                }
            }
            ttAdj[0] = d;
            ttAdj[1] = m;
            ttAdj[2] = y;
            ttAdj[3] = zz;
            ttAdj[4] = h; 
            ttAdj[5] = 0;
          }
          
          return ttAdj;
      }

    /**
     * Returns the new-year moment of a Buddhist Era year as {day, month, year, hour, minute,
     * second, second of day, shifted second of day, shifted seconds of month, seconds of month}.
     * It asks uttaAni about 24 July at 07:00; uttaAni's new-year month is at most 5, so the year
     * count is never lowered and the moment belongs to year itself.
     */
    public static int[] getAniversary(int year)
    {
        int[] ani = uttaAni(24, 7, year, 7, 0);
        int[] res = new int[10];
        int day = res[0] = ani[9];
        int month = res[1] = ani[10];
        res[2] = year;
        int hour = res[3] = ani[11];
        int minute = res[4] = ani[12];
        int second = ani[13];
        res[5] = second;
        res[6] = 0;
        res[7] = 0;
        res[8] = 0;
        res[9] = 0;
        // Carry a rounded second of 60 up through minute, hour, day and month.
        if (second >= 60)
        {
            res[5] = second - 60;
            res[4] = minute + 1;
            if (res[4] >= 60)
            {
                res[4] -= 60;
                res[3] = hour + 1;
                if (res[3] == 24)
                {
                    res[3] = 0;
                    res[0] = day + 1;
                    if (res[0] > dayOfMonth(month, year))
                    {
                        res[0] -= dayOfMonth(res[1], res[2]);
                        res[1]++;
                        if (res[1] > 12)
                        {
                            res[1] -= 12;
                            res[2]++;
                        }
                    }
                }
            }
        }
        int hh = res[3];
        int mm = res[4];
        int ss = res[5];
        res[6] = hh * 3600 + mm * 60 + ss;
        int dd = res[0];
        // res[9] is counted from the start of the month as day times 86400 plus the time, on the
        // same scale as uttaAll's secOfMonth. Example for 2564: 16 April at 07:37:12 gives res[6]
        // = 27432 and res[9] = 16*86400 + 27432 = 1409832.
        res[9] = dd * 86400 + hh * 3600 + mm * 60 + ss;

        // the same moment shifted by the 18 minute local time offset
        res[4] = mm + 18;
        // Example continued: 07:37:12 plus 18 minutes is 07:55:12, so res[7] is 28512 and res[8]
        // is 1410912.
        if (res[4] >= 60)
        {
            res[4] -= 60;
            res[3] = hh + 1;
            if (res[3] == 24)
            {
                res[3] = 0;
                res[0] = dd + 1;
                if (res[0] > dayOfMonth(res[1], res[2]))
                {
                    res[0] -= dayOfMonth(res[1], res[2]);
                    res[1]++;
                    if (res[1] > 12)
                    {
                        res[1] -= 12;
                        res[2]++;
                    }
                }
            }
        }
        res[7] = res[3] * 3600 + res[4] * 60 + res[5];
        res[8] = res[0] * 86400 + res[3] * 3600 + res[4] * 60 + res[5];
        return res;
    }

    /**
     * Builds the 24-slot array that calSumpusThai reads for a Buddhist Era date and clock time. It
     * picks the year count jorsor, lowered by one when the moment falls before that year's
     * new-year moment, derives the year constants from it, counts the days dayAp since the
     * new-year day, and advances the sun, moon and ucca values by those days plus the fraction of
     * the current day.
     */
    public static int[] uttaAll(int day, int month, int year, int hour, int minute)
    {
        int[] res = new int[24];
        int time1 = hour * 60 + minute;
        // Seconds from the start of the month on the caller's unshifted clock. It is compared with
        // getAniversary's res[8], which carries the 18-minute shift, so the test matches comparing
        // the shifted clock with the unshifted new-year time.
        int secOfMonth = day * 86400 + hour * 3600 + minute * 60;
        int[] ttAdj = adjLocalTime(day, month, year, hour, minute);
        int d = ttAdj[0];
        int m = ttAdj[1];
        int y = ttAdj[2];
        int zz = ttAdj[3];
        int h = ttAdj[4];
        int[] aniversary = getAniversary(y);
        int jorsor = y - 1181;
        int dA = aniversary[0];
        int mA = aniversary[1];
        // The usual path for every date except April of 2551, 2555 and 2564. jorsor is lowered
        // when the caller's month is before the new-year month, when the day is before the
        // new-year day in that month, or when secOfMonth in that month is below res[8]; the
        // earlier year's new-year day and month then replace dA and mA.
        if ((year != 2555 && year != 2551 && year != 2564) || month != 4)
        {
            if (month < mA)
            {
                jorsor--;
                int[] prev = getAniversary(jorsor + 1181);
                dA = prev[0];
                mA = prev[1];
            }
            else if (month == mA && day < dA)
            {
                jorsor--;
                int[] prev = getAniversary(jorsor + 1181);
                dA = prev[0];
                mA = prev[1];
            }
            else if (month == mA && secOfMonth < aniversary[8])
            {
                jorsor--;
                int[] prev = getAniversary(jorsor + 1181);
                dA = prev[0];
                mA = prev[1];
            }
        }
        else
        {
            // April of 2551, 2555 and 2564 takes this path instead. The new-year day dK comes
            // straight from the formula, and a set of fixed clock windows together with
            // funAnitime's minute of day decide whether jorsor is lowered.
            int dK = (int) (0.25875 * jorsor + (int) (jorsor / 100.0 + 0.38) - (int) (jorsor / 4.0 + 0.5)
                    - (int) (jorsor / 400.0 + 0.595) - 5.53375);
            // Out-of-range days are folded into a neighbouring month: a raw value of -2 becomes 29
            // March, and 32 becomes 2 May.
            if (dK <= 0)
            {
                dK += 31;
                mA = 3;
            }
            else if (dK >= 31)
            {
                dK -= 30;
                mA = 5;
            }
            else
            {
                mA = 4;
            }
            int[] kran = funAnitime(y); // [4]: the new-year moment as a minute of the day
            if (month < mA || (y == 2564 && m == mA && d == dK && time1 >= 457 && time1 <= 538)
                    || (month == mA && d < dK) || (y == 2555 && m == mA && d == dK && time1 < 18)
                    || (y == 2555 && m == mA && d == 16 && dK == 15 && time1 >= 18 && time1 <= 77)
                    || (y == 2555 && m == mA && d == 15 && dK == 15 && time1 >= 1424)
                    || (m == mA && d == dK && time1 < kran[4]))
            {
                jorsor--;
            }
            // The new-year day is computed again from the formula for the possibly lowered jorsor.
            dA = (int) (0.25875 * jorsor + (int) (jorsor / 100.0 + 0.38) - (int) (jorsor / 4.0 + 0.5)
                    - (int) (jorsor / 400.0 + 0.595) - 5.53375);
        }
        // Year constants from jorsor. Example for 1383: yearSum = 404122654, horakhun = 505153 + 1
        // = 505154, kamma = 254 and kammaComp = 546. yearSum fits in an int only while jorsor
        // stays at or below 7349.
        int yearSum = 292207 * jorsor + 373;
        int horakhun = (int) Math.floor(yearSum / 800.0) + 1;
        int kamma = yearSum % 800;
        int kammaComp = 800 - kamma;
        // Example continued: avamanSum = 5557344, avaman = 584, tithiSum = 8030 + 505154 = 513184,
        // tithiMonths = 17106 and tithi = 4.
        int avamanSum = horakhun * 11 + 650;
        int avaman = avamanSum % 692;
        int tithiSum = (int) (avamanSum / 692.0) + horakhun;
        int tithiMonths = (int) (tithiSum / 30.0);
        int tithi = tithiSum % 30;
        // uccabon is a position modulo 3232, and weekday runs from 1 to 7, with 7 standing for 0.
        int uccabon = (horakhun - 621) % 3232;
        int weekday = horakhun % 7;
        if (weekday == 0)
        {
            weekday = 7;
        }
        // Days from the new-year day to the shifted date. jorsor + 638 is the Gregorian year of
        // that new-year day, since 1181 - 543 = 638; for example jorsor 1383 gives 2021.
        int dayAp = Gregorian2JD(d, m, y - addBD) - Gregorian2JD(dA, mA, jorsor + 638);
        int uccaNow = (uccabon + dayAp) % 3232;
        int horaNow = horakhun + dayAp;
        // Fraction of the day from the shifted hour and minute; dayPrev is dayAp less one, so the
        // new-year day itself adds no whole days.
        double dayFrac = (zz * 60 + h) / 1440.0;
        int dayPrev = dayAp - 1;
        // sunSum rises by 800 per whole day on top of kammaComp, plus 800 times today's fraction.
        int sunSum = dayPrev * 800 + (int) (dayFrac * 800.0) + kammaComp;
        int avamanRaw = (dayPrev * 11 + avaman) % 692 + (int) (dayFrac * 703.0);
        int avamanNow = avamanRaw % 692; // avamanRaw can reach 1393
        double avamanFrac = ((dayPrev + dayFrac) * 11.0 + avaman) / 692.0;
        // The cast covers the whole sum, so tithiMonthsNow and tithiNow come from its integer part
        // divided by 30 and its remainder.
        int tithiMonthsNow = (int) (dayPrev + dayFrac + tithi + avamanFrac) / 30;
        int tithiNow = (int) (dayPrev + dayFrac + tithi + avamanFrac) % 30;
        double kammaFrac = kamma / 800.0;
        double kammaCompFrac = kammaComp / 800.0;
        int kammaInt = (int) kammaFrac;
        int monthsTotal = tithiMonthsNow + tithiMonths;
        int uccaDays = (int) (horakhun - 1 + kammaFrac - 621.0) % 3232 + (int) (kammaFrac - kammaInt);
        int daysSum = floor(dayPrev + kammaCompFrac + dayFrac + uccaDays);
        // Weekday of the current day, from 1 to 7, with 7 standing for 0.
        int wd = horaNow % 7;
        int weekdayNow = wd == 0 ? 7 : wd;
        double sunRem = sunSum % 24350.0;
        // sunSum is split at 24350 per sign (1800 units), 811 per 60 units and 14 per unit, then 3
        // is taken off and the result is wrapped. Example: 50000 gives 2 signs and a remainder of
        // 1300 = 811 + 489, and 489/14 = 34, so 3600 + 60 + 34 - 3 = 3691.
        int sunRaw = (int) (sunSum / 24350.0) * 1800 + (int) (sunRem / 811.0) * 60 + (int) (sunRem % 811.0 / 14.0) - 3;
        if (sunRaw < 0)
        {
            sunRaw += 21600;
        }
        int sun = sunRaw >= 21600 ? sunRaw - 21600 : sunRaw;
        // Seconds counted on uccaNow's day count, using the shifted hour and minute from ttAdj.
        // Each sign is 23270400 seconds, each 60 units is 775680 (a thirtieth of a sign) and each
        // unit is 12928 (a sixtieth of that); 2 is added before wrapping.
        int uccaSec = (uccaNow - 1) * 86400 + (ttAdj[3] * 3600 + ttAdj[4] * 60);
        int uccaSigns = floor(uccaSec / 2.32704E07);
        int uccaRem = uccaSec % 23270400;
        int ucca = uccaSigns * 1800 + floor(uccaRem / 775680.0) * 60 + uccaRem % 775680 / 12928 + 2;
        if (ucca < 0)
        {
            ucca += 21600;
        }
        if (ucca >= 21600)
        {
            ucca -= 21600;
        }
        // Each step of tithiNow adds 720, so 30 steps make the full 21600. The avaman terms and
        // sun are added and 40 is taken off before one wrap.
        int moonRaw = tithiNow * 720 + floor(avamanNow / 25.0) + avamanNow + sun - 40;
        if (moonRaw < 0)
        {
            moonRaw += 21600;
        }
        // sunAdj is negative when sun is below 23, and the sign and remainder below then follow
        // Java's truncation toward zero.
        int sunAdj = sun - 23;
        int moon = moonRaw >= 21600 ? moonRaw - 21600 : moonRaw;
        int sunSign = (int) (sunAdj / 1800.0);
        int sunRest = sunAdj % 1800;
        // sunTotal is a running count of units from jorsor 610 on: whole years of 12 signs, then
        // the signs, 60-unit steps and units of sunAdj. calSumpusThai reads it from slot 22 as
        // month1.
        int sunTotal = (((jorsor - 610) * 12 + sunSign) * 30 + (int) (sunRest / 60.0)) * 60 + sunRest % 60;
        // Slots 19 to 23 (sun, ucca, moon, sunTotal, sunAdj) are the ones calSumpusThai reads.
        res[0] = horakhun;
        res[1] = kammaComp;
        res[2] = kamma;
        res[3] = avaman;
        res[4] = tithiMonths;
        res[5] = tithi;
        res[6] = uccabon;
        res[7] = weekday;
        res[8] = jorsor;
        res[9] = dA;
        res[10] = dayAp;
        res[11] = horaNow;
        res[12] = sunSum;
        res[13] = avamanNow;
        res[14] = monthsTotal;
        res[15] = tithiNow;
        res[16] = daysSum;
        res[17] = weekdayNow;
        res[18] = uccaNow;
        res[19] = sun;
        res[20] = ucca;
        res[21] = moon;
        res[22] = sunTotal;
        res[23] = sunAdj;
        return res;
    }

    /**
     * A variant of uttaAll that takes the new-year day from the formula alone rather than from
     * getAniversary. It compares the shifted clock in minutes with funAnitime's minute of day,
     * where an equal time counts as before the new year, and fills the same 24 slots. The sun
     * value is wrapped with two separate checks.
     */
    public static int[] uttaAll2(int day, int month, int year, int hour, int minute)
    {
        int[] res = new int[24];
        int[] ttAdj = adjLocalTime(day, month, year, hour, minute);
        int d = ttAdj[0];
        int m = ttAdj[1];
        int y = ttAdj[2];
        int zz = ttAdj[3];
        int h = ttAdj[4];
        int jorsor = y - 1181;
        int dA = (int) (jorsor * 0.25875 + (int) (jorsor / 100.0 + 0.38) - (int) (jorsor / 4.0 + 0.5)
                - (int) (jorsor / 400.0 + 0.595) - 5.53375);
        int mA;
        if (dA <= 0)
        {
            dA += 31;
            mA = 3;
        }
        else if (dA >= 31)
        {
            dA -= 30;
            mA = 5;
        }
        else
        {
            mA = 4;
        }
        // Minutes of the day after the 18-minute shift, used both for the new-year test and for
        // dayFrac.
        int time1 = zz * 60 + h;
        int[] ani = funAnitime(y);
        if (m < mA)
        {
            jorsor--;
        }
        else if ((m == mA && d < dA) || (m == mA && d == dA && time1 <= ani[4]))
        {
            jorsor--;
        }
        int dA2 = (int) (0.25875 * jorsor + (int) (jorsor / 100.0 + 0.38) - (int) (jorsor / 4.0 + 0.5)
                - (int) (jorsor / 400.0 + 0.595) - 5.53375);
        if (dA2 <= 0)
        {
            dA2 += 31;
            mA = 3;
        }
        else if (dA2 >= 31)
        {
            dA2 -= 30;
            mA = 5;
        }
        int yearSum = 292207 * jorsor + 373;
        int horakhun = (int) Math.floor(yearSum / 800.0) + 1;
        int kamma = yearSum % 800;
        int kammaComp = 800 - kamma;
        int avamanSum = horakhun * 11 + 650;
        int avaman = avamanSum % 692;
        int tithiSum = (int) (avamanSum / 692.0) + horakhun;
        int tithiMonths = (int) (tithiSum / 30.0);
        int tithi = tithiSum % 30;
        int uccabon = (horakhun - 621) % 3232;
        int weekday = horakhun % 7;
        if (weekday == 0)
        {
            weekday = 7;
        }
        // dayAp counts days from new-year day dA2 of month mA in Gregorian year jorsor + 638.
        int dayAp = Gregorian2JD(d, m, y - addBD) - Gregorian2JD(dA2, mA, jorsor + 638);
        int uccaNow = (uccabon + dayAp) % 3232;
        int horaNow = horakhun + dayAp;
        double dayFrac = time1 / 1440.0;
        int dayPrev = dayAp - 1;
        int sunSum = dayPrev * 800 + (int) (dayFrac * 800.0) + kammaComp;
        int avamanRaw = (dayPrev * 11 + avaman) % 692 + (int) (dayFrac * 703.0);
        int avamanNow = avamanRaw % 692; // avamanRaw can reach 1393
        double avamanFrac = ((dayPrev + dayFrac) * 11.0 + avaman) / 692.0;
        int tithiMonthsNow = (int) (dayPrev + dayFrac + tithi + avamanFrac) / 30;
        int tithiNow = (int) (dayPrev + dayFrac + tithi + avamanFrac) % 30;
        int monthsTotal = tithiMonthsNow + tithiMonths;
        double kammaFrac = kamma / 800.0;
        double kammaCompFrac = kammaComp / 800.0;
        int kammaInt = (int) kammaFrac;
        int uccaDays = (int) (horakhun - 1 + kammaFrac - 621.0) % 3232 + (int) (kammaFrac - kammaInt);
        int daysSum = floor(dayPrev + kammaCompFrac + dayFrac + uccaDays);
        int wd = horaNow % 7;
        double sunRem = sunSum % 24350.0;
        int weekdayNow = wd == 0 ? 7 : wd;
        int sun = (int) (sunSum / 24350.0) * 1800 + (int) (sunRem / 811.0) * 60 + (int) (sunRem % 811.0 / 14.0) - 3;
        if (sun < 0)
        {
            sun += 21600;
        }
        if (sun >= 21600)
        {
            sun -= 21600;
        }
        int uccaSec = (uccaNow - 1) * 86400 + (ttAdj[3] * 3600 + ttAdj[4] * 60);
        int uccaSigns = floor(uccaSec / 2.32704E07);
        int uccaRem = uccaSec % 23270400;
        int ucca = uccaSigns * 1800 + floor(uccaRem / 775680.0) * 60 + uccaRem % 775680 / 12928 + 2;
        if (ucca < 0)
        {
            ucca += 21600;
        }
        if (ucca >= 21600)
        {
            ucca -= 21600;
        }
        int moonRaw = tithiNow * 720 + floor(avamanNow / 25.0) + avamanNow + sun - 40;
        if (moonRaw < 0)
        {
            moonRaw += 21600;
        }
        int moon = moonRaw >= 21600 ? moonRaw - 21600 : moonRaw;
        int sunAdj = sun - 23;
        int sunSign = (int) (sunAdj / 1800.0);
        int sunRest = sunAdj % 1800;
        int sunTotal = (((jorsor - 610) * 12 + sunSign) * 30 + (int) (sunRest / 60.0)) * 60 + sunRest % 60;
        res[0] = horakhun;
        res[1] = kammaComp;
        res[2] = kamma;
        res[3] = avaman;
        res[4] = tithiMonths;
        res[5] = tithi;
        res[6] = uccabon;
        res[7] = weekday;
        res[8] = jorsor;
        res[9] = dA2;
        res[10] = dayAp;
        res[11] = horaNow;
        res[12] = sunSum;
        res[13] = avamanNow;
        res[14] = monthsTotal;
        res[15] = tithiNow;
        res[16] = daysSum;
        res[17] = weekdayNow;
        res[18] = uccaNow;
        res[19] = sun;
        res[20] = ucca;
        res[21] = moon;
        res[22] = sunTotal;
        res[23] = sunAdj;
        return res;
    }

    /**
     * A reduced form of uttaAll for the sun alone. It settles jorsor against getAniversary's day,
     * month and unshifted second of day, then fills slots 1, 2, 8, 9, 10 and 19, leaving all other
     * slots at 0. Unlike uttaAll's usual path, the date tests here use the shifted month and day.
     */
    public static int[] uttaSun(int day, int month, int year, int hour, int minute)
    {
        int[] res = new int[24];
        int[] ttAdj = adjLocalTime(day, month, year, hour, minute);
        int secOfDay = hour * 3600 + minute * 60;
        int d = ttAdj[0];
        int m = ttAdj[1];
        int y = ttAdj[2];
        int zz = ttAdj[3];
        int h = ttAdj[4];
        int[] aniversary = getAniversary(y);
        int jorsor = y - 1181;
        int dA = aniversary[0];
        int mA = aniversary[1];
        if (m < mA)
        {
            jorsor--;
            int[] prev = getAniversary(jorsor + 1181);
            dA = prev[0];
            mA = prev[1];
        }
        else if (m == mA && d < dA)
        {
            jorsor--;
            int[] prev = getAniversary(jorsor + 1181);
            dA = prev[0];
            mA = prev[1];
        }
        else if (m == mA && d == dA && secOfDay < aniversary[6])
        {
            jorsor--;
            int[] prev = getAniversary(jorsor + 1181);
            dA = prev[0];
            mA = prev[1];
        }
        int kamma = (292207 * jorsor + 373) % 800;
        int kammaComp = 800 - kamma;
        int dayAp = Gregorian2JD(d, m, y - addBD) - Gregorian2JD(dA, mA, jorsor + 638);
        // The same sun arithmetic as uttaAll, with sunSum held as a double; kamma is taken
        // directly from 292207*jorsor + 373.
        double sunSum = (dayAp - 1) * 800 + (int) ((zz * 60 + h) / 1440.0 * 800.0) + kammaComp;
        double sunRem = sunSum % 24350.0;
        int sunRaw = (int) (sunSum / 24350.0) * 1800 + (int) (sunRem / 811.0) * 60 + (int) (sunRem % 811.0 / 14.0) - 3;
        if (sunRaw < 0)
        {
            sunRaw += 21600;
        }
        int sun = sunRaw >= 21600 ? sunRaw - 21600 : sunRaw;
        res[1] = kammaComp;
        res[2] = kamma;
        res[8] = jorsor;
        res[9] = dA;
        res[10] = dayAp;
        res[19] = sun;
        return res;
    }

      /**
       * Year constants tied to the new-year moment. From the shifted date it takes the year count,
       * lowering it when the date is before the new-year day, or on that day with minutes of day
       * not above kran[4]. It returns the constants, the new-year day and month, and
       * funAnitimeKran's slots 1 to 7 in slots 11 to 17.
       */
      public static int[] uttaAni(int day,int month,int year,int ti,int mi) 
      {
                int[] a =  new int[24];
                
                int[] ttAdj = adjLocalTime(day,month,year,ti,mi);
                
                int d = ttAdj[0];
                int m = ttAdj[1];
                int y = ttAdj[2];
                int zz = ttAdj[3];
                int h = ttAdj[4];
                
                int y2 = y - 1181;
            
                int dA = (int) (y2 * 0.25875 + (int)(y2/100.0 + 0.38) - (int)(y2/4.0 + 0.5) - (int)(y2/400.0 + 0.595) - 5.53375);
                int mA;
                if(dA <= 0)
                {
                    dA += 31;
                    mA=3;
                }
                else if(dA >= 31)
                {
                    dA -= 30;
                    mA=5;
                }
                else
                {
                    mA=4;
                }
        
                int[] kran = funAnitimeKran(y);
                int yAAti = y2;
                if(m < mA || (m==mA && d < dA) || (m==mA && d == dA && zz*60 + h <= kran[4]))
                {
                    yAAti--;
                }
                
                // dA2 is folded into March or May the same way when it is out of range for the
                // chosen year count.
                int dA2 = (int) (0.25875 * yAAti + (int)(yAAti/100.0 + 0.38) - (int)(yAAti/4.0 + 0.5) - (int)(yAAti/400.0 + 0.595) - 5.53375);
                if(dA2 <= 0)
                {
                    dA2 += 31;
                    mA=3;
                }
                else if(dA2 >= 31)
                {
                    dA2 -= 30;
                    mA=5;
                }
                
                int yearSum = 292207 * yAAti + 373;
                int horakhun = (int) Math.floor(yearSum / 800.0) + 1;
                int kamma = yearSum % 800;
                int kammaComp = 800 - kamma;
                int avamanSum = horakhun * 11 + 650;
                int avaman = avamanSum % 692;
                int tithiSum = (int) (avamanSum / 692.0) + horakhun;
                int tithiMonths = (int) (tithiSum / 30.0);
                int tithi = tithiSum % 30;
                int uccabon = (horakhun - 621) % 3232;
                int weekday = horakhun % 7;
                if(weekday == 0)
                {
                    weekday = 7;
                }
                // Songkran before 06:00 counts as the previous weekday
                if(kran[1] < 6)
                {
                    weekday--;
                }
                // Lowering a weekday of 1 gives 0, which is mapped back to 7.
                int weekdayKran = weekday == 0 ? 7 : weekday;
                
                a[0] = horakhun;
                a[1] = kammaComp;
                a[2] = kamma;
                a[3] = avaman;
                a[4] = tithiMonths;
                a[5] = tithi;
                a[6] = uccabon;
                a[7] = weekdayKran;
                a[8] = yAAti;
                a[9] = dA2;
                a[10] = mA;
                a[11] = kran[1];
                a[12] = kran[2];
                a[13] = kran[3];
                a[14] = kran[4];
                a[15] = kran[5];
                a[16] = kran[6];
                a[17] = kran[7];
                                                     
        return a;
    }

    /**
     * Returns the year count for a Buddhist Era moment: year - 1181, less one if the shifted date
     * is before the formula's new-year day, or on that day at or before funAnitime's second of
     * day. time1 is in minutes, so it is multiplied by 60 before that comparison.
     */
    public static int calJorSor(int day, int month, int year, int hour, int minute)
    {
        int[] ttAdj = adjLocalTime(day, month, year, hour, minute);
        int d = ttAdj[0];
        int m = ttAdj[1];
        int y = ttAdj[2];
        // mA starts at 3, so the dA <= 0 branch, which folds into March, needs no assignment of
        // its own.
        int mA = 3;
        int zz = ttAdj[3];
        int h = ttAdj[4];
        int jorsor = y - 1181;
        int dA = (int) (0.25875 * jorsor + (int) (jorsor / 100.0 + 0.38) - (int) (jorsor / 4.0 + 0.5)
                - (int) (jorsor / 400.0 + 0.595) - 5.53375);
        if (dA <= 0)
        {
            dA += 31;
        }
        else if (dA >= 31)
        {
            dA -= 30;
            mA = 5;
        }
        else
        {
            mA = 4;
        }
        int time1 = zz * 60 + h;
        int[] ani = funAnitime(y);
        return (m < mA || (m == mA && d < dA) || (m == mA && d == dA && time1 * 60 <= ani[5])) ? jorsor - 1 : jorsor;
    }
         
        /**
         * Applies two successive corrections to a position climB in 0..21599 and returns a result
         * in the same range. Index s (3, 4, 5, 6, 7 or 10) picks the constants in diffnmB and
         * diffnmB2 and the base for the second step. Each step measures a distance, folds it into
         * a quadrant, runs the distance and its complement through the same piecewise table, and
         * turns them into a shift that is added or subtracted depending on the quadrant.
         */
        public static int funOtherstar(int s,int climB,int s1)
        {
            int[] diffnmB = new int[11];
            int[] diffnmB2 = new int[11];
            int[] sign = new int[3];
            int[] deg = new int[3];
            int[] min = new int[3];
            diffnmB[3] = 7620;diffnmB[4] = 13200;
            diffnmB[5] = 10320;diffnmB[6] = 4800;
            diffnmB[7] = 14820;diffnmB[10] = 7440;
            diffnmB2[3] = 45*60;diffnmB2[4] = 100*60;
            diffnmB2[5] = 92*60;diffnmB2[6] = 320*60;
            diffnmB2[7] = 63*60;diffnmB2[10] = 644*60;

            // first correction
            int dist = climB - diffnmB[s];
            // Distance from the constant for s, brought into 0..21599 and split into sign, step
            // and unit.
            min[0] = dist;
            if(dist < 0)
            {
                min[0] = dist + 21600;
            }
            sign[0] = (int) (min[0] / 1800.0);
            deg[0] = (int) (min[0] % 1800.0 / 60.0);
            min[0] = min[0] % 1800 % 60;
            int quad = sign[0];
            int addDenom;
            int addShift;
            int rest;
            // Quadrant fold: slot 1 gets the distance inside the quadrant and slot 2 its
            // complement to 5400 (three signs), or the other way round for quadrants 3-5 and 9-11.
            // addDenom decides whether half of slot 2 is added to or taken from diffnmB2[s], and
            // addShift whether the shift is taken from or added to climB.
            if(quad <= 2)
            {
                sign[1] = quad;deg[1] = deg[0];min[1] = min[0];
                rest = 5400 - (sign[1] * 1800 + deg[1] * 60 + min[0]);
                sign[2] = (int) (rest / 1800.0);
                deg[2] = (int) (rest % 1800 / 60.0);
                min[2] = rest % 1800 % 60;
                addShift = 0;
                addDenom = 1;
            }
            else if(quad <= 5)
            {
                sign[2] = quad - 3;deg[2] = deg[0];min[2] = min[0];
                rest = 5400 - (sign[2] * 1800 + deg[2] * 60 + min[0]);
                sign[1] = (int) (rest / 1800.0);
                deg[1] = (int) (rest % 1800 / 60.0);
                min[1] = rest % 1800 % 60;
                addDenom = 0;
                addShift = 0;
            }
            else if(quad <= 8)
            {
                sign[1] = quad - 6;deg[1] = deg[0];min[1] = min[0];
                rest = 5400 - (sign[1] * 1800 + deg[1] * 60 + min[0]);
                sign[2] = (int) (rest / 1800.0);
                deg[2] = (int) (rest % 1800 / 60.0);
                min[2] = rest % 1800 % 60;
                addDenom = 0;
                addShift = 1;
            }
            else
            {
                sign[2] = quad - 9;deg[2] = deg[0];min[2] = min[0];
                rest = 5400 - (sign[2] * 1800 + deg[2] * 60 + min[0]);
                sign[1] = (int) (rest / 1800.0);
                deg[1] = (int) (rest % 1800 / 60.0);
                min[1] = rest % 1800 % 60;
                addDenom = 1;
                addShift = 1;
            }
            for(int i = 1;i<=2;i++)
            {
                // Each triple goes through a piecewise rate: a sign of 3 (exactly 5400) is treated
                // as sign 2 plus 30 steps; sign 0 multiplies steps and units by 8; sign 1 starts
                // from 4 and multiplies by 6; sign 2 starts from 7 and multiplies by 2. The lines
                // after carry in base 60, fold the steps into the units and the sign into the
                // steps, then carry again. Example: (0, 10, 20) becomes (1, 24, 2).
                if(sign[i] == 3){ sign[i] = 2; deg[i] += 30;}                
                switch(sign[i])
                {
                    case 0 : 
                        sign[i] = 0;
                        deg[i] *= 8;min[i] *= 8;
                        break;
                    case 1 : 
                        sign[i] = 4;
                        deg[i] *= 6;min[i] *= 6;
                        break;
                    case 2 :
                        sign[i] = 7;
                        deg[i] *= 2;min[i] *= 2;
                        break;
                }
                
                deg[i] += (int) (min[i] / 60.0);
                min[i] %= 60;
                sign[i] += (int) (deg[i] / 60.0);
                deg[i] %= 60;
                min[i] += deg[i];
                deg[i] += sign[i];
                deg[i] += (int) (min[i] / 60.0);
                min[i] %= 60;
                sign[i] += (int) (deg[i] / 60.0);
                deg[i] %= 60;
            }
            
            // Round slot 2 at 30 units, then halve it, moving an odd sign into the steps as 60 so
            // the halving keeps the remainder. Example: sign 5 and step 20 give (20 + 60)/2 = 40
            // and sign 2, so half is 160, which is 320/2.
            if(min[2] >= 30)
            {
                deg[2]++;
            }
            deg[2] = (int) ((deg[2] + sign[2] % 2 * 60) / 2.0);
            sign[2] = (int) (sign[2] / 2.0);
            int half = sign[2] * 60 + deg[2];
            int denom;
            if(addDenom == 0)
            {
                denom = diffnmB2[s] - half;
            }
            else
            {
                denom = diffnmB2[s] + half;
            }
            // Slot 1 as one number, times 60, divided by the denominator gives the shift in units.
            double arc = (sign[1] * 3600 + deg[1] * 60 + min[1]) * 60.0;
            double firstDenom = denom;
            int shift = (int) (arc / firstDenom);
            int corrected;
            if(addShift == 0)
            {
                // A shift that takes the value below 0 or to 21600 or beyond is wrapped once.
                corrected = climB - shift;
                if(corrected < 0)
                {
                    corrected += 21600;
                }
            }
            else
            {
                corrected = climB + shift;
                if(corrected >= 21600)
                {
                    corrected -= 21600;
                }
            }

            // second correction against the sun
            int dist2 = corrected - s1;
            // Distance from the first result to s1, split and folded the same way, with the add
            // and subtract choices set per quadrant for this step.
            min[0] = dist2;
            if(dist2 < 0)
            {
                min[0] = dist2 + 21600;
            }
            sign[0] = (int) (min[0] / 1800.0);
            deg[0] = (int) (min[0] % 1800 / 60.0);
            min[0] = min[0] % 1800 % 60;
            int quad2 = sign[0];
            int addDenom2;
            int addShift2;
            if(quad2 <= 2)
            {
                sign[1] = quad2;deg[1] = deg[0];min[1] = min[0];
                rest = 5400 - (sign[1] * 1800 + deg[1] * 60 + min[0]);
                sign[2] = (int) (rest / 1800.0);
                deg[2] = (int) (rest % 1800 / 60.0);
                min[2] = rest % 1800 % 60;
                addDenom2 = 1;
                addShift2 = 0;
            }
            else if(quad2 <= 5)
            {
                sign[2] = quad2 - 3;deg[2] = deg[0];min[2] = min[0];
                rest = 5400 - (sign[2] * 1800 + deg[2] * 60 + min[0]);
                sign[1] = (int) (rest / 1800.0);
                deg[1] = (int) (rest % 1800 / 60.0);
                min[1] = rest % 1800 % 60;
                addDenom2 = 0;
                addShift2 = 0;
            }
            else if(quad2 <= 8)
            {
                sign[1] = quad2 - 6;deg[1] = deg[0];min[1] = min[0];
                rest = 5400 - (sign[1] * 1800 + deg[1] * 60 + min[0]);
                sign[2] = (int) (rest / 1800.0);
                deg[2] = (int) (rest % 1800 / 60.0);
                min[2] = rest % 1800 % 60;
                addShift2 = 1;
                addDenom2 = 0;
            }
            else
            {
                sign[2] = quad2 - 9;deg[2] = deg[0];min[2] = min[0];
                rest = 5400 - (sign[2] * 1800 + deg[2] * 60 + min[0]);
                sign[1] = (int) (rest / 1800.0);
                deg[1] = (int) (rest % 1800 / 60.0);
                min[1] = rest % 1800 % 60;
                addDenom2 = 1;
                addShift2 = 1;
            }
            for(int i = 1;i<=2;i++)
            {
                if(sign[i] == 3){ sign[i] = 2; deg[i] += 30;}                
                switch(sign[i])
                {
                    case 0 : 
                        sign[i] = 0;
                        deg[i] *= 8;min[i] *= 8;
                        break;
                    case 1 : 
                        sign[i] = 4;
                        deg[i] *= 6;min[i] *= 6;
                        break;
                    case 2 :
                        sign[i] = 7;
                        deg[i] *= 2;min[i] *= 2;
                        break;
                }
                
                deg[i] += (int) (min[i] / 60.0);
                min[i] %= 60;
                sign[i] += (int) (deg[i] / 60.0);
                deg[i] %= 60;
                min[i] += deg[i];
                deg[i] += sign[i];
                deg[i] += (int) (min[i] / 60.0);
                min[i] %= 60;
                sign[i] += (int) (deg[i] / 60.0);
                deg[i] %= 60;
            }
            // arcSec keeps slot 1 before rounding; the rounding at 30 units that follows affects
            // only third and part.
            int arcSec = sign[1] * 3600 + deg[1] * 60 + min[1];
            for(int i = 1;i<=2;i++)
            {
                if(min[i] >= 30)
                {
                    deg[i]++;
                }
            }
            int deg1 = deg[1];
            int sign1 = sign[1];
            // Takes a third of slot 1 the same way the first step halved slot 2: the remainder of
            // the sign divided by 3 moves into the steps at 60 each. Example: sign 4 and step 30
            // give (30 + 60)/3 = 30 and sign 1, so third is 90.
            deg[0] = (int) ((deg1 + sign1 % 3 * 60) / 3.0);
            sign[0] = (int) (sign1 / 3.0);
            int third = sign[0] * 60 + deg[0];
            int part = sign[2] * 60 + deg[2];
            int base;
            // The second denominator starts either from the first one scaled by a fraction per s
            // (4/15, 3/7, 7/6 or 21/49) plus third, or from third plus a fixed 1260 or 660 for s 4
            // and 6, and then adds or subtracts part. For any other s, denom keeps its value from
            // the first step.
            switch(s)
            {
                case 3 :
                    base = (int) (firstDenom * 4.0 / 15.0) + third;
                    denom = addDenom2 != 0 ? base + part : base - part;
                    break;
                case 4 :
                    third += 1260;
                    denom = addDenom2 != 0 ? third + part : third - part;
                    break;
                case 5 :
                    base = (int) (firstDenom * 3.0 / 7.0) + third;
                    denom = addDenom2 != 0 ? base + part : base - part;
                    break;
                case 6 :
                    third += 660;
                    denom = addDenom2 != 0 ? third + part : third - part;
                    break;
                case 7 :
                    base = (int) (firstDenom * 7.0 / 6.0) + third;
                    denom = addDenom2 != 0 ? base + part : base - part;
                    break;
                case 10 :
                    base = (int) (firstDenom * 21.0 / 49.0) + third;
                    denom = addDenom2 != 0 ? base + part : base - part;
                    break;
                default :
                    break;
            }
            // The second shift is applied like the first, wrapping once at either end.
            int shift2 = (int) (arcSec * 60.0 / denom);
            int result;
            if(addShift2 == 0)
            {
                result = corrected - shift2;
                if(result < 0)
                {
                    result += 21600;
                }
            }
            else
            {
                result = corrected + shift2;
                if(result >= 21600)
                {
                    result -= 21600;
                }
            }
            return result;
        }

    /**
     * Rounds half up through Math.round and narrows to int; a null argument fails when it is
     * unboxed.
     */
    public static int round(Double d)
    {
        return (int) Math.round(d.doubleValue());
    }

    /**
     * Floors and then narrows to int; callers pass double expressions that Java boxes to Double,
     * and values beyond the int range stick at its limits when cast.
     */
    public static int floor(Double d)
    {
        return (int) Math.floor(d);
    }

    /**
     * Days in month 1 to 12 of a Buddhist Era year, with February following the Gregorian leap
     * rule on year - 543; for example 2563 (2020) gives 29 and 2564 (2021) gives 28.
     */
    public static int dayOfMonth(int month, int year)
    {
        int[] days = {0,31,28,31,30,31,30,31,31,30,31,30,31};
        int y = year - addBD;
        int count;
        if (month == 2)
        {
            count = 28;
            if (y % 4 == 0 && (y % 100 != 0 || y % 400 == 0))
            {
                count = 29;
            }
        }
        else
        {
            count = days[month];
        }
        return count;
    }

    /**
     * Gregorian2JD less 1954167; for example 1 January 2000 gives 2451545 - 1954167 = 497378. Year
     * 0 returns 0, and negative years are moved up by one.
     */
    public static int Gregorian2HD(int d, int m, int y)
    {
        if (y == 0)
        {
            return 0;
        }
        if (y < 0)
        {
            y++;
        }
        int mm;
        if (m > 2)
        {
            mm = m + 1;
        }
        else
        {
            y--;
            mm = m + 13;
        }
        int jd = floor(floor(365.25 * y) + floor(mm * 30.6001) + d + 1.720995E06);
        int century = floor(y * 0.01);
        return jd + (2 - century + floor(century * 0.25)) - 1954167;
    }

    /**
     * Integer Julian day for a Gregorian date (a Gregorian year, not Buddhist Era). January and
     * February count as months 13 and 14 of the previous year, and century gives the correction 2
     * - C + C/4. Example: 1 January 2000 uses y 1999 and mm 14: 730134 + 428 + 1 + 1720995 =
     * 2451558, and with century 19 the correction is -13, which gives 2451545. Year 0 returns 0.
     */
    public static int Gregorian2JD(int d, int m, int y)
    {
        if (y == 0)
        {
            return 0;
        }
        if (y < 0)
        {
            y++;
        }
        int mm;
        if (m > 2)
        {
            mm = m + 1;
        }
        else
        {
            y--;
            mm = m + 13;
        }
        int jd = floor(floor(365.25 * y) + floor(mm * 30.6001) + d + 1.720995E06);
        int century = floor(y * 0.01);
        return jd + (2 - century + floor(century * 0.25));
    }

    /**
     * Converts an integer Julian day back to {day, month, Gregorian year}. The first pass ignores
     * the century correction and serves only to rebuild an approximate day count; alpha is then
     * derived from a 36524.25-day century, and the second pass gives the date.
     */
    public static int[] jd2Gregorian(int jd)
    {
        int b = jd + 1524;
        // 2439870 is exactly 6680 times 365.25, so those two terms cancel and c is floor((b -
        // 122.1) / 365.25).
        int c = floor((b - 2439870 - 122.1) / 365.25 + 6680.0);
        int e = b - floor(c * 365.25);
        int f = floor(e / 30.6001);
        int day = e - floor(f * 30.6001);
        int month = f - 1;
        if (month > 12)
        {
            month -= 12;
        }
        c -= 4715;
        if (month > 2)
        {
            c--;
        }
        if (c <= 0)
        {
            c--;
        }
        if (month > 2)
        {
            month++;
        }
        else
        {
            c--;
            month += 13;
        }
        int jd2 = floor(floor(c * 365.25) + floor(month * 30.6001) + day + 1.720995E06);
        int alpha = floor((jd2 - 1867216 - 0.25) / 36524.25);
        int b2 = jd2 + 1 + alpha - floor(alpha * 0.25) + 1524;
        int c2 = floor((b2 - 2439870 - 122.1) / 365.25 + 6680.0);
        int e2 = b2 - floor(c2 * 365.25);
        int f2 = floor(e2 / 30.6001);
        int day2 = e2 - floor(f2 * 30.6001);
        int month2 = f2 - 1;
        if (month2 > 12)
        {
            month2 -= 12;
        }
        c2 -= 4715;
        if (month2 > 2)
        {
            c2--;
        }
        // Years at or below 0 are lowered by one, so the result never contains year 0.
        return new int[]{day2, month2, c2 <= 0 ? c2 - 1 : c2};
    }

    /**
     * date holds {day, month, Buddhist Era year, hour, minute, second}. SweDate from the Swiss
     * Ephemeris Java library gives the Julian day for that clock time, and the timezone in hours
     * is taken off as a fraction of a day; for example 7 hours removes about 0.2917.
     */
    public static double calJulianDay(int[] date, double timezone)
    {
        int year = date[2] - addBD;
        int month = date[1];
        int day = date[0];
        double hour = date[3] + date[4] / 60.0 + date[5] / 3600.0;
        return new SweDate(year, month, day, hour).getJulDay() - timezone / 24.0;
    }

    /**
     * Returns 1 when sumpus2 is ahead of sumpus by less than 18000, otherwise 0. For example
     * 100000 and 110000 give 1, and 110000 and 100000 give 0.
     */
    public static int calRetroSpeed(int i, int sumpus, int sumpus2)
    {
        return sumpus < sumpus2 && sumpus2 - sumpus < 18000 ? 1 : 0;
    }
   
   /**
    * Maps the status codes 0 to 3 from the retrograde methods to a one-character mark, with a
    * space for 0; any other value returns an empty string.
    */
   public static String getRetro(int i)
   {
        String x = "";
        switch(i)
        {                    
            case 0 :
            	x = " ";
                break;
            case 1 :
            	x = "ม";
                break;
            case 2 :                
               	x = "ภ";
                break;
            case 3 :
               x = "ย";
                break;
            
        }
        
        return x;
   }
}
