#!/bin/bash
# Unpacks each AAR that Maven copied to target/aars: its classes into target/classes, its res/ for
# Debian's aapt, which makes R.java for the app and every AAR package, and the resource apk that
# Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/generated-sources/r
res=() packages=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/classes
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  if [ -d "$d/res" ]; then
    # aapt (v1) reads no short <id name="x"/> form.
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
  fi
done
IFS=:
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages[*]}" \
  -J $t/generated-sources/r -F $t/app.apk
