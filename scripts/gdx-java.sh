#!/usr/bin/env bash
# Prints the java that runs the tests and the game. libGDX 1.5.5's desktop natives exist for x86
# only, so on an aarch64 machine this installs, once, qemu user emulation and an x86-64 JRE from
# Debian's packages (see ../shared/arm.md), and prints that JRE's java. Elsewhere it prints the
# machine's own java. Everything but the path goes to stderr.
set -euo pipefail
if [ "$(uname -m)" != aarch64 ]; then command -v java; exit 0; fi
dir="${XDG_CACHE_HOME:-${HOME:-/root}/.cache}/x86-64-jre"
java="$dir/usr/lib/jvm/java-17-openjdk-amd64/bin/java"
if ! [ -f "$dir/.done" ] || ! "$java" -version >/dev/null 2>&1; then
  {
    export DEBIAN_FRONTEND=noninteractive
    apt-get update
    apt-get install -y qemu-user-static binfmt-support
    [ -e /proc/sys/fs/binfmt_misc/register ] || mount -t binfmt_misc binfmt_misc /proc/sys/fs/binfmt_misc
    update-binfmts --enable qemu-x86_64 || true
    dpkg --add-architecture amd64 && apt-get update
    apt-get install -y libc6:amd64 libstdc++6:amd64 zlib1g:amd64 \
      libx11-6:amd64 libxext6:amd64 libxrandr2:amd64 libxcursor1:amd64 \
      libxxf86vm1:amd64 libxrender1:amd64 libxi6:amd64 libxtst6:amd64 libgl1:amd64 \
      libgl1-mesa-dri:amd64 libharfbuzz0b:amd64 libfreetype6:amd64 libfontconfig1:amd64 \
      liblcms2-2:amd64 libjpeg62-turbo:amd64 libasound2:amd64 libpng16-16:amd64
    debs=$(mktemp -d)
    (cd "$debs" && apt-get download openjdk-17-jre-headless:amd64 openjdk-17-jre:amd64)
    mkdir -p "$dir"
    for deb in "$debs"/*.deb; do dpkg -x "$deb" "$dir"; done
    rm -rf "$debs"
    "$java" -version && touch "$dir/.done"
  } >&2
fi
echo "$java"
