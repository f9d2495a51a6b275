// Stand-in for Bukkit's plugin class loader: a plugin's classes come from its own jar first, then from the other plugins, then from the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

public class PluginClassLoader extends URLClassLoader {

    private final List<PluginClassLoader> loaders;

    public PluginClassLoader(File jar, ClassLoader parent, List<PluginClassLoader> loaders) throws MalformedURLException {
        super(new URL[] {jar.toURI().toURL()}, parent);
        this.loaders = loaders;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> c = findOwn(name);
        for (int i = 0; c == null && i < loaders.size(); i++)
            if (loaders.get(i) != this)
                c = loaders.get(i).findOwn(name);
        return c != null ? c : super.loadClass(name, resolve);
    }

    private Class<?> findOwn(String name) {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null || findResource(name.replace('.', '/') + ".class") == null)
                return c;
            try {
                return findClass(name);
            } catch (ClassNotFoundException ex) {
                return null;
            }
        }
    }

    /** A file inside this plugin's own jar, or null. */
    public URL ownResource(String path) {
        return findResource(path);
    }
}
