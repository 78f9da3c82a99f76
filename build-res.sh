#!/bin/sh
# Run by exec-maven-plugin (generate-sources) from the project dir; $1 = target dir.
# Unpacks the AARs copied by maven-dependency-plugin, puts their classes on the class path
# (target/classes, test AARs -> target/test-classes), runs aapt over app + AAR resources
# (R.java for the app, ru.zendavex.app, and every AAR package that has resources,
# plus a resources apk)
# and writes Robolectric's com/android/tools/test_config.properties.
set -eu
T=$1
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

RES="-S src/main/res"; PKGS=""
[ -d src/main/assets ] && RES="$RES -A src/main/assets"
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p $out
  for aar in $T/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $out
    done
    if [ $scope = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      RES="$RES -S $d/res"; PKGS="$PKGS:$(pkg "$d/AndroidManifest.xml")"
    fi
  done
done

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" \
  -M src/main/AndroidManifest.xml $RES -I $FW \
  -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=$(pkg src/main/AndroidManifest.xml)
PROPS
