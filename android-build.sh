#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars, puts their classes in target/classes,
# runs aapt to make R for the app and every AAR with resources, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/robolectric-config/com/android/tools
if [ ! -f $T/aar/.done ]; then
  for a in $T/aars/*.aar; do
    n=$(basename "$a" .aar)
    rm -rf "$T/aar/$n" && mkdir -p "$T/aar/$n" && unzip -q -o "$a" -d "$T/aar/$n"
    for j in "$T/aar/$n/classes.jar" "$T/aar/$n"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'
    done
  done
  touch $T/aar/.done
fi
res=() pkgs=()
for d in $T/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_
cat > $T/robolectric-config/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.welrerel.phone
P
