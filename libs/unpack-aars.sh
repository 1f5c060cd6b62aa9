#!/usr/bin/env bash
# Unpacks each AAR's classes into the jar's classes folder (test AARs into test-aar-classes) and keeps
# each non-empty res/ with its manifest under classes/aar-res/<name>/ for aapt.
set -euo pipefail
target=$1
unpack() { # folder of AARs, classes folder
  local aars=$1 out=$2 aar name tmp
  mkdir -p "$out"
  for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    tmp="$target/aar-tmp/$name"
    rm -rf "$tmp"; mkdir -p "$tmp"
    unzip -q -o "$aar" -d "$tmp"
    [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$out"
    for jar in "$tmp"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"; done
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
      mkdir -p "$target/classes/aar-res/$name"
      cp -r "$tmp/res" "$tmp/AndroidManifest.xml" "$target/classes/aar-res/$name/"
      find "$target/classes/aar-res/$name/res" -path '*/values*/*.xml' \
        -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-aar-classes"
