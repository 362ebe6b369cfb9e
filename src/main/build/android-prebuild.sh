#!/usr/bin/env bash
# Extracts the AAR dependencies (classes onto the class paths, res for aapt) and runs Debian's aapt:
# R.java for the app and every library package with resources, and target/resources.ap_ for Robolectric.
set -euo pipefail
base="$1"; target="$2"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

extract() { # $1: folder of copied AARs, $2: where their classes go
  [ -d "$1" ] || return 0
  find "$1" -name '*.aar' | sort | while read -r aar; do
    dir="${aar%.aar}"
    unzip -q -o "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # a jar with no entries has nothing to extract
      if [ -f "$j" ] && unzip -Z1 "$j" >/dev/null 2>&1; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
extract "$target/aar" "$target/classes"
extract "$target/aar-test" "$target/test-classes"

res=(-S "$base/src/main/res")
packages=()
while read -r dir; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(find "$target/aar" -name '*.aar' | sort | sed 's/\.aar$//')

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
