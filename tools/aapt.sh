#!/usr/bin/env bash
# Stands in for the Android build: merges the app's and its AARs' resources with Debian's aapt,
# makes R for each package, and unpacks the AARs' classes where the compilers and Robolectric
# find them. Arguments: the build directory, framework-res.apk.
set -euo pipefail
target=$1
framework=$2
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S "$top/src/main/res")
packages=()
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  case "$package" in
    androidx.test*) out="$target/test-classes" ;;
    *) out="$target/classes"
       packages+=("$package")
       [ -d "$aar/res" ] && res+=(-S "$aar/res") ;;
  esac
  [ -f "$aar/classes.jar" ] && (cd "$out" && jar xf "$aar/classes.jar")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$top/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.pelnomex.apps.jewcal
PROPS
