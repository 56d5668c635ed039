package aot.com.vscdl;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Android's resource lookup by name takes a leading '@' ("@drawable/first"), as the adapters
 * write it; Robolectric's does not, so the tests strip it first.
 */
@Implements(Resources.class)
public class ResourceNameShadow extends ShadowResources {
    @RealObject
    private Resources resources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        return reflector(Lookup.class, resources).getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }

    @ForType(Resources.class)
    interface Lookup {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
