# Run by Maven in target/: unpacks the AARs (classes onto the class paths, res for aapt), links
# the app's and the libraries' resources and assets with aapt into R.java and resources.ap_, and
# tells Robolectric where they are.
set -e
base=$(cd .. && pwd)
res=
for scope in compile test; do
  out=classes; [ $scope = test ] && out=test-aar-classes
  mkdir -p $out
  for a in aars/$scope/*.aar; do
    d=aar/$scope/$(basename $a .aar)
    mkdir -p $d && (cd $d && jar xf ../../../$a)
    for j in $d/classes.jar $d/libs/*.jar; do
      [ -f $j ] && (cd $out && jar xf ../$j)
    done
    [ $scope = compile ] && [ -d $d/res ] && res="$res -S $d/res"
  done
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout \
  -M $base/src/main/AndroidManifest.xml -S $base/src/main/res $res -A $base/src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  $base/src/main/AndroidManifest.xml $PWD/resources.ap_ com.norberex.dev.allanime.wallpaperHD \
  > test-classes/com/android/tools/test_config.properties
