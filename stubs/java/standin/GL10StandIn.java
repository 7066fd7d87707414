// Stand-in for the renderer: a GL10 that accepts every call and draws nothing, for the host that
// plays the GL thread under Robolectric. glGenTextures hands out new ids; every other call returns
// 0, false or null.
package standin;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public class GL10StandIn {
    public static GL10 create() {
        final AtomicInteger nextId = new AtomicInteger(1);
        return (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        int[] ids = (int[])args[1];
                        for (int i = 0; i < (Integer)args[0]; i++) {
                            ids[(Integer)args[2] + i] = nextId.getAndIncrement();
                        }
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == float.class) return 0f;
                    return null;
                });
    }
}
