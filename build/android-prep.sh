#!/bin/sh
# Build step run by Maven (generate-sources): the AARs' classes go into target/classes, where
# javac and the tests find them; Debian's aapt makes the R classes and the resources apk from the
# app's resources and each AAR's resources.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res="-S src/main/res"
pkgs="com.saba:com.ralvivik.samaMap"
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); mkdir -p $T/aar-x/$n
  unzip -qo $a -d $T/aar-x/$n
  [ -f $T/aar-x/$n/classes.jar ] && unzip -qo $T/aar-x/$n/classes.jar -x 'META-INF/*' -d $T/classes
  if [ -n "$(ls -A $T/aar-x/$n/res 2>/dev/null)" ]; then
    res="$res -S $T/aar-x/$n/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-x/$n/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
