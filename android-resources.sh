#!/usr/bin/env bash
# Android step of the Maven build: unzips the listed AARs, links their res/ and the app's with
# aapt2 against framework-res.apk into R.java and resources.ap_. Args: BASEDIR TARGET PACKAGE
set -euo pipefail
BASE=$1 T=$2 PKG=$3
FW=/usr/share/android-framework-res/framework-res.apk
LIBS=()
unpack() { # classpath file, unpack dir, classes dir; LIBS gets the dirs in class-path order
  mkdir -p "$2" "$3"
  local f d
  for f in $(tr ':' ' ' < "$1"); do
    d=$2/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$3"
    LIBS+=("$d")
  done
}
rm -rf "$T/aar" "$T/aar-test" "$T/flat" "$T/generated-sources/r"
unpack "$T/aar-test.classpath" "$T/aar-test" "$T/test-classes"
LIBS=()
unpack "$T/aar-main.classpath" "$T/aar" "$T/classes"
mkdir -p "$T/flat" "$T/generated-sources/r" "$T/native"
R=() PKGS=()
for ((i=${#LIBS[@]}-1; i>=0; i--)); do   # dependencies first: lowest priority
  d=${LIBS[i]}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  aapt2 compile --dir "$d/res" -o "$T/flat/$(basename "$d").zip"
  R+=(-R "$T/flat/$(basename "$d").zip")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt2 compile --dir "$BASE/src/main/res" -o "$T/flat/app.zip"
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${R[@]}" -R "$T/flat/app.zip" --java "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$BASE/src/main/AndroidManifest.xml" "$T/resources.ap_" "$PKG" > "$T/test-classes/com/android/tools/test_config.properties"
