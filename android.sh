#!/bin/sh
# Run by Maven (antrun, phase initialize) after Ivy has copied every jar/aar into target/libs.
# 1. all library classes -> target/classes, where kotlinc, kapt and surefire see them
# 2. aapt: R classes for the app and every library, plus the resource APK Robolectric loads
set -e
T=$PWD/target
rm -rf "$T/aar" "$T/r" "$T/classes"
mkdir -p "$T/aar" "$T/r" "$T/classes" "$T/test-classes/com/android/tools"
classes() { unzip -qo "$1" -d "$T/classes"; unzip -Z1 "$1" >> "$T/aar/entries.txt"; }
RES="" PKGS=""
for f in "$T"/libs/*; do
  case "$f" in
    *.jar) classes "$f" ;;
    *.aar)
      d="$T/aar/$(basename "$f" .aar)"
      unzip -qo "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then classes "$j"; fi
      done
      if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")" ;;
  esac
done
# a module-info at the root of the classpath makes kapt's javac lose the android.* classes (asm ships one)
rm -f "$T/classes/module-info.class"
# a class found in two artifacts = versions Gradle would have aligned: pin the newer one in pom.xml
dups=$(grep '\.class$' "$T/aar/entries.txt" | grep -v 'module-info' | sort | uniq -d)
if [ -n "$dups" ]; then echo "Duplicate classes: $dups" >&2; exit 1; fi
# aapt v1 + API 29 framework-res: no <id> shorthand, no android:lStar (API 31)
sed -i -e 's#<id name=#<item type="id" name=#' \
       -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' \
       "$T"/aar/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay --no-crunch -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $RES --extra-packages "${PKGS#:}" \
  -J "$T/r" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/r" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.zalbelor.tawaf
EOF
