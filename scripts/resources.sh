#!/usr/bin/env bash
# Keeps the resources' ids those of src/main/java/com/mitaro/gbf/R.java.
#   resources.sh pin          writes res/values/public.xml and ids.xml: every resource that res/ holds,
#                             pinned to the id R.java gives it (fails for a resource R.java lacks)
#   resources.sh check R.txt  fails when aapt gave any resource another id than R.java's
set -eu
export LC_ALL=C
top=$(cd "$(dirname "$0")/.." && pwd)
rjava=$top/src/main/java/com/mitaro/gbf/R.java
res=$top/src/main/res

# "type name id" for each int of R.java (styleable indexes left out)
r_ids() {
    awk '/public static final class/ { type = $5 }
         type != "styleable" && /public static final int [A-Za-z0-9_]+ *= *0x/ {
             line = $0; sub(/.*int /, "", line); gsub(/[ ;]/, "", line); split(line, kv, "=")
             print type, kv[1], kv[2] }' "$rjava"
}

# "type name" for each resource res/ defines
defined() {
    for f in "$res"/*/*; do
        dir=$(basename "$(dirname "$f")"); type=${dir%%-*}
        [ "$type" = values ] && continue
        name=$(basename "$f"); name=${name%%.*}
        echo "$type $name"
    done
    ls "$res"/values*/*.xml 2>/dev/null | grep -vE '/(ids|public)\.xml$' | xargs -r cat | tr '\n' ' ' | sed 's/</\n</g' | awk '
        /^<(string|color|dimen|style|bool|integer|attr|string-array|integer-array|array|declare-styleable|item)[ >]/ {
            tag = $1; sub(/^</, "", tag)
            if (!match($0, /name="[^"]*"/)) next
            name = substr($0, RSTART + 6, RLENGTH - 7)
            if (tag == "declare-styleable") next
            if (tag == "item") { if (!match($0, /type="[^"]*"/)) next; tag = substr($0, RSTART + 6, RLENGTH - 7) }
            if (tag ~ /array$/) tag = "array"
            if (tag == "style") gsub(/\./, "_", name)
            if (name ~ /^android:/) next
            print tag, name }'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$res" | sed 's|@+id/|id |'
}

case "${1:-}" in
pin)
    r_ids | sort > /tmp/r_ids.$$
    defined | sort -u > /tmp/defined.$$
    missing=$(comm -23 <(awk '{print $1"/"$2}' /tmp/defined.$$ | sort) <(awk '{print $1"/"$2}' /tmp/r_ids.$$ | sort))
    if [ -n "$missing" ]; then echo "resources that R.java does not name:"; echo "$missing"; rm -f /tmp/*.$$; exit 1; fi
    {
        echo '<?xml version="1.0" encoding="utf-8"?>'
        echo '<!-- written by scripts/resources.sh pin: the ids of R.java -->'
        echo '<resources>'
        join <(awk '{print $1"/"$2}' /tmp/defined.$$ | sort -k1,1) <(awk '{print $1"/"$2, $3}' /tmp/r_ids.$$ | sort -k1,1) |
            awk '{ split($1, tn, "/"); name = tn[2]
                   if (tn[1] == "style") { print "    <public type=\"style\" name=\"" name "\" id=\"" $2 "\"/>" }
                   else print "    <public type=\"" tn[1] "\" name=\"" name "\" id=\"" $2 "\"/>" }'
        echo '</resources>'
    } > "$res/values/public.xml"
    {
        echo '<?xml version="1.0" encoding="utf-8"?>'
        echo '<!-- written by scripts/resources.sh pin: the ids the layouts give -->'
        echo '<resources>'
        awk '$1 == "id" { print "    <item type=\"id\" name=\"" $2 "\"/>" }' /tmp/defined.$$
        echo '</resources>'
    } > "$res/values/ids.xml"
    rm -f /tmp/*.$$
    ;;
check)
    bad=$(comm -23 <(awk '$1 == "int" && $2 != "styleable" {print $2"/"$3, $4}' "$2" | sort) <(r_ids | awk '{print $1"/"$2, $3}' | sort))
    if [ -n "$bad" ]; then echo "resources whose id differs from R.java:"; echo "$bad"; exit 1; fi
    ;;
*)
    echo "usage: resources.sh pin | check R.txt"; exit 2 ;;
esac
