#!/usr/bin/env bash
# Makes the self-signed certificate of the local web-host stand-in (stubs/server): one key whose SAN
# names every host of stubs/hosts, and a trust store holding its certificate for the JVM
# (-Djavax.net.ssl.trustStore). Called by the pom (generate-sources); $1 = target, $2 = the hosts
# file, $3 = keytool. Made again only when the hosts file changes.
set -euo pipefail
out=$1/stub-server; hosts=$2; keytool=$3
[ "$out/truststore.p12" -nt "$hosts" ] && exit 0
mkdir -p "$out"
rm -f "$out/server.p12" "$out/server.cer" "$out/truststore.p12"
# keytool talks on stderr even when it works: show it only when it fails
run() { "$keytool" "$@" -storepass changeit >"$out/keytool.log" 2>&1 || { cat "$out/keytool.log" >&2; exit 1; }; }
san=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$hosts")
run -genkeypair -keystore "$out/server.p12" -storetype PKCS12 -alias server -keyalg EC -groupname secp256r1 \
    -validity 3650 -dname CN=stub-server -ext "SAN=$san"
run -exportcert -keystore "$out/server.p12" -alias server -file "$out/server.cer"
run -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 -alias server -file "$out/server.cer"
