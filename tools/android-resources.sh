#!/bin/bash
# Build step run by Maven (pom.xml, generate-sources): copies the sources that the build compiles
# (src/main/java less tools/excluded-sources.txt, and stubs/*/) to target/included-sources, so
# that javac's source path holds nothing else; unpacks the AARs that Maven copied into
# target/aars, puts their classes on the class paths (Maven puts no AAR there), and makes R.java
# and the resource apk with aapt, for javac and for Robolectric (test_config.properties).
set -e
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
rm -rf $T/included-sources
mkdir -p $T/included-sources
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | sort | comm -23 - <(grep -v '^#' ../../../tools/excluded-sources.txt | sort) |
  tar -cf - -T - | tar -xf - -C "$T/included-sources")
for d in stubs/*/; do [ -d "$d" ] && cp -r "$d". $T/included-sources/; done
res=()
pkgs=()
for scope in main test; do
  dest=$T/classes
  [ $scope = test ] && dest=$T/test-classes
  mkdir -p $dest
  for aar in $T/aars/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e $T/aars/main/$name.aar ] && continue
    dir=$T/aar/$name
    if [ ! -d $dir ]; then
      mkdir -p $dir
      unzip -qo "$aar" -d $dir
      for jar in $dir/classes.jar $dir/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d $dest -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
      done
    fi
    if [ $scope = main ] && [ -s $dir/R.txt ]; then
      # androidx (brought by play-services) repeats the support library's resources: its R
      # takes theirs
      [ -d $dir/res ] && [[ $name != androidx.* ]] && res+=(-S $dir/res)
      pkgs+=($(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | head -1 | cut -d'"' -f2))
    fi
  done
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")" 2> >(grep -v "has no default translation" >&2)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.creator.xmen
PROPS
