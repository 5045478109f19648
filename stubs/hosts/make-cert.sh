#!/usr/bin/env bash
# Makes the stand-ins' certificate (stand-in, not a real authority): standin.p12 holds its key for the
# servers, trust.p12 holds the certificate alone for the test JVM's javax.net.ssl.trustStore. Password:
# standin. One SAN entry per https or XMPP name the app calls; run again after adding a name.
set -euo pipefail
cd "$(dirname "$0")"
names="cloud-us.example cloud-eu.example cloud-cn.example push-us.example push-eu.example push-cn.example
x-push.cloud.example www.cloud.example cloud.vendor.example help.example shop.example camera.example
camera-cloud.example camera-purchase.example camera-dns.example
cloud.example server-us.example server-eu.example server-cn.example devserver.example"
san=$(printf 'dns:%s,' $names)
rm -f standin.p12 trust.p12 standin.crt
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname CN=standin \
  -ext "SAN=${san%,}" -ext BC=ca:true -storetype PKCS12 -keystore standin.p12 -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore standin.p12 -storepass standin -file standin.crt
keytool -importcert -noprompt -alias standin -file standin.crt -storetype PKCS12 -keystore trust.p12 -storepass standin
rm -f standin.crt
