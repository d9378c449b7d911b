// Stand-in for ARouter (com.alibaba.android.arouter.launcher.ARouter). The served arouter-api reads
// route tables that its annotation processor writes into dex files, which a JVM run has none of;
// this one finds the app's @Route classes itself on init, by scanning the class loader's folders for
// classes that carry the annotation, and hands out each routed IProvider as one initialised instance.
package com.alibaba.android.arouter.launcher;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ARouter {
    private static final String ROUTE_DESCRIPTOR = "L" + Route.class.getName().replace('.', '/') + ";";
    private static final ARouter INSTANCE = new ARouter();
    private static Map<String, Class<?>> routes;
    private static Application context;
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    private ARouter() {
    }

    /** A new application (as in each test) gets new providers; the routes are found once. */
    public static synchronized void init(Application application) {
        if (application != context) INSTANCE.providers.clear();
        context = application;
        if (routes == null) routes = scanRoutes(ARouter.class.getClassLoader());
    }

    public static ARouter getInstance() {
        if (context == null) throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        return INSTANCE;
    }

    /** Fills @Autowired fields; the app declares none, so there is nothing to fill. */
    public void inject(Object thiz) {
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public synchronized Object navigation(Postcard postcard) {
        Class<?> target = routes.get(postcard.getPath());
        if (target == null || !IProvider.class.isAssignableFrom(target)) return null;
        IProvider provider = providers.get(target);
        if (provider == null) {
            try {
                provider = (IProvider) target.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create the provider for " + postcard.getPath(), e);
            }
            provider.init(context);
            providers.put(target, provider);
        }
        return provider;
    }

    private static Map<String, Class<?>> scanRoutes(ClassLoader loader) {
        Set<File> roots = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = loader.getResources("");
            while (urls.hasMoreElements()) addRoot(roots, urls.nextElement());
        } catch (IOException ignored) {
            // only this class's own folder is scanned then
        }
        URL own = ARouter.class.getProtectionDomain().getCodeSource() == null
                ? null : ARouter.class.getProtectionDomain().getCodeSource().getLocation();
        if (own != null) addRoot(roots, own);

        Map<String, Class<?>> found = new HashMap<>();
        for (File root : roots) {
            if (root.isDirectory() && !holdsOtherRoot(root, roots)) scanDir(root, "", loader, found);
        }
        return found;
    }

    /** A folder above another root (such as the project folder) is no class root itself. */
    private static boolean holdsOtherRoot(File root, Set<File> roots) {
        String prefix = root.getAbsolutePath() + File.separator;
        for (File other : roots) {
            if (other.getAbsolutePath().startsWith(prefix)) return true;
        }
        return false;
    }

    private static void addRoot(Set<File> roots, URL url) {
        if (!"file".equals(url.getProtocol())) return;
        try {
            roots.add(new File(url.toURI()));
        } catch (URISyntaxException ignored) {
            // not a local folder
        }
    }

    private static void scanDir(File dir, String pkg, ClassLoader loader, Map<String, Class<?>> found) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scanDir(file, pkg + name + ".", loader, found);
            } else if (name.endsWith(".class") && hasRoute(file)) {
                String className = pkg + name.substring(0, name.length() - ".class".length());
                try {
                    Class<?> cls = Class.forName(className, false, loader);
                    Route route = cls.getAnnotation(Route.class);
                    if (route != null) found.put(route.path(), cls);
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // a stale class file: not routable
                }
            }
        }
    }

    private static boolean hasRoute(File classFile) {
        try {
            byte[] bytes = Files.readAllBytes(classFile.toPath());
            return new String(bytes, StandardCharsets.ISO_8859_1).contains(ROUTE_DESCRIPTOR);
        } catch (IOException ignored) {
            // unreadable: not routable
        }
        return false;
    }
}
