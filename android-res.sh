#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory, after
# maven-dependency-plugin:list wrote target/aars.txt (one "g:a:aar:v:scope:/path/x.aar" per AAR,
# in class-path order). It
#  1. unpacks every AAR into target/aar/ and puts its classes.jar (and libs/*.jar) contents into
#     target/classes (test-scoped AARs: target/test-classes), since Maven puts no AAR on a class path;
#  2. compiles src/main/res + every AAR's res/ + src/main/assets with Debian's aapt against
#     framework-res.apk into target/aapt/resources.ap_, and writes R.java for the app and for
#     each library package (final ids) into target/aapt/gen;
#  3. writes com/android/tools/test_config.properties so Robolectric loads those resources.
set -euo pipefail
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { echo "android-res.sh: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
T=target FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)
rm -rf $T/aar $T/aapt
mkdir -p $T/aar $T/aapt/gen $T/classes $T/test-classes/com/android/tools
S=() P=()
while IFS=: read -r _ a type v scope path; do
  [ "$type" = aar ] || continue
  path=${path%% *} d=$T/aar/$a-$v out=$T/classes
  [ "$scope" = test ] && out=$T/test-classes
  unzip -qo "$path" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [ "$scope" = test ] || [ ! -d $d/res ] && continue
  # aapt 1 cannot read some aapt2-era syntax: <id name=../>, a format on an android: attr
  # inside a declare-styleable, and forward @id/ references inside a layout.
  find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E -e 's#<id ([^>]*)/>#<item type="id" \1/>#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' {} +
  find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  S+=(-S $d/res)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done < $T/aars.txt
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M $MANIFEST -S src/main/res "${S[@]}" "${A[@]}" -I $FW \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J $T/aapt/gen -F $T/aapt/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/aapt/resources.ap_
android_custom_package=$PKG
PROPS
