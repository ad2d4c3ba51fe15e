package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Base64;

/**
 * Stand-in for the PLM server's JPO: packs a program's arguments into one string (Java
 * serialization, Base64) and back, and loads and calls a program by name as the server does.
 */
public class JPO {

	public static String[] packArgs(Object args) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(args);
		}
		return new String[] { Base64.getEncoder().encodeToString(bytes.toByteArray()) };
	}

	public static Object unpackArgs(String[] args) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(args[0])))) {
			return in.readObject();
		}
	}

	/** Creates program_mxJPO(context, initArgs) and calls method(context, args) on it. */
	public static Object invoke(Context context, String program, String[] initArgs, String method, String[] args)
			throws Exception {
		Class<?> jpo = Class.forName(program + "_mxJPO");
		Object instance = jpo.getConstructor(Context.class, String[].class).newInstance(context, initArgs);
		try {
			return jpo.getMethod(method, Context.class, String[].class).invoke(instance, context, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw e;
		}
	}
}
