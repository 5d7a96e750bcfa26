#!/usr/bin/env bash
# Run by the build in target/: unzips the AARs of target/aar onto the class paths and links all resources
# with Debian's aapt into R and resources.ap_, which Robolectric finds through test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p classes test-classes/com/android/tools generated-sources/r
res=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  out=classes; [ "$dir" = aar/monitor ] && out=test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$out"; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -J generated-sources/r -F resources.ap_ --extra-packages androidx.appcompat:androidx.appcompat.resources:\
androidx.cardview:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.recyclerview:\
androidx.swiperefreshlayout:com.bumptech.glide:com.google.android.material
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
