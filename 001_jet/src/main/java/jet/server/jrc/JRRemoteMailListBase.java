package jet.server.jrc;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.UserMailList;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.jrc.security.Realm;
import jet.server.jrc.security.UserImpl;

/**
 * The mail addresses of the users of the server's realms (the e-mail of each user), bound as
 * "UserMailList". An unknown realm, user, group or role has none; users without an address are left out.
 */
public class JRRemoteMailListBase extends UnicastRemoteObject implements UserMailList {
	public JRRemoteMailListBase() throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
	}

	public Vector getAllMailAddresses(String realm) {
		Realm r = Realm.find(realm);
		return r == null ? new Vector() : addresses(r, r.getAllUsersName());
	}

	/** The users of the group and of its sub-groups. */
	public Vector getGroupMailAddresses(String realm, String group) {
		Realm r = Realm.find(realm);
		try {
			return r == null ? new Vector() : addresses(r, r.getAllContainedUserNamesByGroup(group));
		} catch (NoSuchGroupException e) {
			return new Vector();
		}
	}

	public String getMailAddress(String realm, String user) {
		Realm r = Realm.find(realm);
		return r == null ? null : address(r, user);
	}

	/** The users of the role, of its sub-roles and of its groups. */
	public Vector getRoleMailAddresses(String realm, String role) {
		Realm r = Realm.find(realm);
		try {
			return r == null ? new Vector() : addresses(r, r.getAllUserNamesByReferedRole(role));
		} catch (NoSuchRoleException e) {
			return new Vector();
		} catch (NoSuchGroupException e) {
			return new Vector();
		}
	}

	private static String address(Realm r, String user) {
		try {
			String mail = ((UserImpl) r.getUser(user)).getEmail();
			return mail == null || mail.trim().length() == 0 ? null : mail.trim();
		} catch (NoSuchUserException e) {
			return null;
		}
	}

	private static Vector addresses(Realm r, Vector users) {
		Vector v = new Vector();
		for (int i = 0; i < users.size(); i++) {
			String mail = address(r, (String) users.elementAt(i));
			if (mail != null && !v.contains(mail))
				v.addElement(mail);
		}
		return v;
	}
}
