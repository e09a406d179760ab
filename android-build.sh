#!/bin/bash
# Run by Maven: the AARs' classes onto the class path, R and the resource apk for Robolectric.
set -e
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/r $t/test-classes/com/android/tools
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
done
res=
for p in support-compat glide dexter; do res="$res -S $(ls -d $t/aar/*.$p-*/res)"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res $res \
  --extra-packages android.support.compat:com.bumptech.glide \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/app.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$PWD/$t/app.apk" > $t/test-classes/com/android/tools/test_config.properties
