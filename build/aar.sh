#!/bin/bash
# Run by Maven in generate-sources: unzips the AARs that copy-dependencies left in target/aars,
# puts their classes in target/classes (test-scope ones in target/test-classes), and links the
# libraries' res and src/main/res with Debian's aapt2 into R sources and target/resources.ap_,
# which Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar $t/res-zips $t/generated-sources/r
mkdir -p $t/aar $t/res-zips $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
resources=()
packages=()
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    for aar in $t/aars/$scope/*.aar; do
        name=$(basename "$aar" .aar)
        dir=$t/aar/$name
        [ -d "$dir" ] && continue
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $out
        done
        if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
            aapt2 compile --dir "$dir/res" -o $t/res-zips/$name.zip
            resources+=(-R $t/res-zips/$name.zip)
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
rm -rf $t/aars
aapt2 compile --dir src/main/res -o $t/res-zips/app.zip
aapt2 link --auto-add-overlay -I $framework --manifest src/main/AndroidManifest.xml \
    "${resources[@]}" -R $t/res-zips/app.zip \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --java $t/generated-sources/r -o $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.app.charteringroro
PROPS
