#!/usr/bin/env bash
# generate-sources: lays the parts of src/main/java that the build compiles under target/parts (links), then
# runs one aapt call that writes R.java for every package that imports an R and the resources package Robolectric reads.
set -euo pipefail
target=$1 packages=$2 parts=$3
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/parts"; mkdir -p "$target/parts"
for file in $(cd "$base/src/main/java" && find $parts -type f); do
  mkdir -p "$target/parts/$(dirname "$file")"
  ln -s "$base/src/main/java/$file" "$target/parts/$file"
done
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
res=(-S "$base/src/main/res")
extra=$packages
for dir in "$target"/aar-res/*/; do
  res+=(-S "$dir/res")
  extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
