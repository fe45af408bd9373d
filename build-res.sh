#!/usr/bin/env bash
# Usage: build-res.sh <basedir>. Unzips AARs from target/aars (main) and target/test-aars (all scopes):
# classes.jar+libs/*.jar -> target/classes (test-only AARs -> target/test-classes); then aapt v1.
set -euo pipefail
B=$1; T=$B/target; FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; fi
rm -rf "$T/aar-x" "$T/generated-sources/r"; mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(); pkgs=()
unpack() {  # $1 = dir of .aar files, $2 = where classes go
  local a d j p
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    if [ "$2" = "$T/test-classes" ] && [ -e "$T/aars/$(basename "$a")" ]; then continue; fi
    d=$T/aar-x/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
    if [ "$2" = "$T/classes" ]; then
      if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      if [ -n "$p" ]; then pkgs+=("$p"); fi
    fi
  done
}
unpack "$T/aars" "$T/classes"; unpack "$T/test-aars" "$T/test-classes"
assets=(); if [ -d "$B/src/main/assets" ]; then assets=(-A "$B/src/main/assets"); fi
# first -S wins, so app res goes before library res
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  "${assets[@]}" -I "$FW" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
