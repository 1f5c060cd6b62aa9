#!/usr/bin/env bash
# generate-sources: one aapt call that writes R.java for every package that imports an R and the resources package
# that Robolectric reads.
set -euo pipefail
target=$1 packages=$2
base=$(cd "$(dirname "$0")/.." && pwd)
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
res=(-S "$base/src/main/res")
extra=$packages
for dir in "$target"/aar-res/*/; do
  res+=(-S "$dir/res")
  extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
