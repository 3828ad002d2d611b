#!/usr/bin/env bash
# Compiles the whole tree (src/main/java + stubs) with javac into a scratch folder and prints the errors.
cd "$(dirname "$0")/.."
[ -s target/classpath.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >/dev/null
out=$(mktemp -d)
find src/main/java stubs -name '*.java' > "$out/files"
javac -nowarn -Xlint:-options -source 8 -target 8 -encoding UTF-8 -Xmaxerrs 5000 -cp "$(cat target/classpath.txt)" -d "$out" @"$out/files" 2>&1 | grep -v "^Note:"
rm -rf "$out"
