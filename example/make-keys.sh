#!/usr/bin/env bash
# Makes the example's TLS keys in target/keys (once): the server's key for https://localhost:8443,
# a citizen's client certificate (CN=12345678Z), and a trust store holding both certificates.
# Nothing here is committed; the build runs this script.
set -euo pipefail
dir="${1:-target/keys}"
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
pass=changeit
for who in server:localhost client:12345678Z; do
  alias=${who%%:*}; cn=${who#*:}
  keytool -genkeypair -alias "$alias" -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$cn" \
    -ext SAN=dns:localhost -storetype PKCS12 -keystore "$dir/$alias.p12" -storepass $pass -keypass $pass
  keytool -exportcert -alias "$alias" -keystore "$dir/$alias.p12" -storepass $pass -file "$dir/$alias.cer"
  keytool -importcert -noprompt -alias "$alias" -file "$dir/$alias.cer" -storetype PKCS12 \
    -keystore "$dir/trust.p12" -storepass $pass
done
