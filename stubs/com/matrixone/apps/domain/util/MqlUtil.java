package com.matrixone.apps.domain.util;

import matrix.db.Context;

/**
 * Stand-in for the PLM server's MqlUtil: puts the args in place of $1, $2... and runs only the
 * error and notice commands, which leave their message on the Context for the user.
 */
public class MqlUtil {

	public static String mqlCommand(Context context, String command, String[] args) throws FrameworkException {
		for (int i = args.length; i > 0; i--) {
			command = command.replace("$" + i, args[i - 1]);
		}
		// Any other command throws in this stub, while the server's MqlUtil runs it as MQL.
		if (!command.startsWith("error ") && !command.startsWith("notice ")) {
			throw new FrameworkException("The stand-in runs no such command: " + command);
		}
		context.getMessages().add(command);
		return "";
	}
}
