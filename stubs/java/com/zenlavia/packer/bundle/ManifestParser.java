// Stand-in for the plugin runtime's manifest reader (same package, missing from the tree). It lists a plugin's
// components for a plugin process, which a phone alone has: the PlugInfo stays empty.
package com.zenlavia.packer.bundle;

import com.zenlavia.packer.app.PlugInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class ManifestParser {

    static void parseManifest(PlugInfo info, String manifestXml) throws XmlPullParserException, IOException {
    }

    static void parseApk(String apk, PlugInfo info) throws IOException {
    }
}
