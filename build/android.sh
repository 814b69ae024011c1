#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources:
# unpacks the classes of every AAR onto the class path and makes R (and the resource
# package Robolectric reads) with Debian's aapt from src/main/res and the AARs' res/.
set -euo pipefail
framework=$1
target=target
aars=$target/aars
mkdir -p $target/classes $target/test-classes/com/android/tools $target/generated-sources/r $target/aar-unpacked
app_packages="com.zenlano.android.ui.controls com.zenlano.android.ui.android com.zenlano.android.pc2_ui
 com.zenlano.pc.business com.zenlano.pc com.zenlano.android.communications com.zenlano.android.ui.maps
 com.zenlano.pc.business.diagnosesandprocedures com.zenlano.pc.business.presenters com.zenlano.pc.business.presenters.wounds
 androidx.lifecycle.viewmodel androidx.savedstate"
# packages whose R.java the sources hold already
committed="androidx.lifecycle.ktx androidx.lifecycle.runtime androidx.savedstate.ktx androidx.lifecycle.viewmodel.ktx androidx.lifecycle.viewmodel.savedstate"
# their res/ holds only view-tree ids, which aapt v1 cannot read; the sources carry those ids
no_res="lifecycle-runtime- lifecycle-viewmodel- savedstate-"
res_args=()
packages="$app_packages"
for aar in $aars/*.aar; do
  name=$(basename $aar .aar)
  dir=$target/aar-unpacked/$name
  if [ ! -d $dir ]; then
    mkdir -p $dir
    unzip -q -o $aar -d $dir
    classes=$target/classes
    case $name in monitor-*) classes=$target/test-classes;; esac
    [ -f $dir/classes.jar ] && unzip -q -o $dir/classes.jar -d $classes
  fi
  skip=
  for n in $no_res; do case $name in $n*) skip=1;; esac; done
  [ -z "$skip" ] && [ -d $dir/res ] && [ -n "$(ls -A $dir/res)" ] && res_args+=(-S $dir/res)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -1)
  case " $committed $packages " in *" $pkg "*) ;; *) [ -n "$pkg" ] && [ -d $dir/res ] && packages="$packages $pkg";; esac
done
extra=$(echo $packages | tr ' ' ':')
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $target/generated-sources/r && mkdir -p $target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" "${assets[@]}" -J $target/generated-sources/r --extra-packages "$extra" -F $target/resources.ap_
root=$(pwd)
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.zenlano.android.pc.ui
PROPS
