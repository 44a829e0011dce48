#!/usr/bin/env bash
# Compiles the app's and the unpacked AARs' resources with Debian's aapt: one run writes every
# R class (the app's and each library's) and the resource apk that Robolectric reads. It also puts
# each AAR's classes where javac and surefire see them (the test AARs' in a folder of their own, for
# surefire alone), and writes Robolectric's test config.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes/com/android/tools" "$target/test-aar-classes" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done

resources=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aars/*/; do
  if [ -d "$dir/res" ]; then resources+=(-S "$dir/res"); fi
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$package" ]; then packages+=("$package"); fi
  if [ -f "$dir/classes.jar" ]; then unzip -qqo "$dir/classes.jar" -d "$target/classes"; fi
done
for dir in "$target"/test-aars/*/; do
  if [ -f "$dir/classes.jar" ]; then unzip -qqo "$dir/classes.jar" -d "$target/test-aar-classes"; fi
done

rm -rf "$target/classes/META-INF" "$target/test-aar-classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${resources[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.miberex.beclasses
PROPS
