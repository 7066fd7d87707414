/*
 * Reads assets by name through the given AssetManager; the stream returned belongs to the caller,
 * and Texture.load closes it.
 */
package ralvira.framework.impl;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import ralvira.framework.FileIO;

public class AndroidFileIO implements FileIO {
    AssetManager assets;

    public AndroidFileIO(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException {
        return assets.open(fileName);
    }
}
