#!/usr/bin/env bash
# Run by the pom before compiling: opens each AAR that copy-dependencies put in target/aar, puts its
# classes on the main or test class path and compiles src/main/res with the AARs' res folders into
# R (target/generated-sources/r) and target/resources.ap_, which Robolectric loads.
set -e
cd "$(dirname "$0")"
res=()
for aar in target/aar/*/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  case "$aar" in target/aar/test/*) out=target/test-classes ;; *) out=target/classes ;; esac
  mkdir -p "$out"
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "$OLDPWD/$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -J target/generated-sources/r -F target/resources.ap_
