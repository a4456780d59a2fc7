/*
 * Mutable holder for one role: its name, a builtin flag, a description and an integer type, filled
 * either by the four-argument constructor or through the setters.
 */
package jet.server.db.security2;

public class RoleRecord {

	private String name;
	private boolean builtin;
	private String description;
	private int type;

	/**
	 * Leaves every field at its default (null strings, false, zero) so the setters can fill it
	 * afterwards.
	 */
	public RoleRecord() {
	}

	public RoleRecord(String name, boolean builtin, String description, int type) {
		this.name = name;
		this.builtin = builtin;
		this.description = description;
		this.type = type;
	}

	public boolean isBuiltin() {
		return builtin;
	}

	public String getName() {
		return name;
	}

	public void setBuiltin(boolean builtin) {
		this.builtin = builtin;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
