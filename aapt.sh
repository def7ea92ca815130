#!/bin/bash
# Unpacks the androidx aars into classes/, compiles res/ with their resources into resources.ap_
# and generates R.java for this package and each of theirs. $1: the build directory (target).
set -e
shopt -s nullglob
root="$(cd "$(dirname "$0")" && pwd)"
cd "${1:-$root/target}"
res=(-S "$root/src/main/res")
pkgs=()
mkdir -p classes generated-sources/r
for aar in aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_
# the same resources under the example game's manifest (its meta-data), for the tests
aapt package -f --auto-add-overlay -M "$root/src/test/AndroidManifest.xml" "${res[@]}" -A "$root/src/test/assets" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F game.ap_
# aars that only the tests use (Robolectric's androidx.test) go on the test classpath
mkdir -p test-classes
for aar in aar-test/*.aar; do
  if [ ! -f "aar/${aar#aar-test/}" ]; then
    unzip -p "$aar" classes.jar > aar-test/classes.jar && unzip -qo aar-test/classes.jar -x 'META-INF/*' -d test-classes
  fi
done
