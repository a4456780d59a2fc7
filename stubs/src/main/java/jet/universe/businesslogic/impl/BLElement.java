// Stand-in for the catalog engine's common part of the elements of a business view, read from the catalog.
package jet.universe.businesslogic.impl;

import jet.api.BLNodeInformation;
import jet.api.CatalogAPI;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;

public abstract class BLElement implements BLNode, DataElementInfo
{
	private final CatalogAPI catalog;
	private final BLNodeInformation info;

	BLElement(CatalogAPI catalog, BLNodeInformation info) {
		this.catalog = catalog;
		this.info = info;
	}

	/** The elements directly below a view or element, each as the class of its kind. */
	public static BLNode[] children(CatalogAPI catalog, String handle) {
		BLNodeInformation[] infos = catalog.getBLNodeInformations(handle, null);
		BLNode[] nodes = new BLNode[infos == null ? 0 : infos.length];
		for (int i = 0; i < nodes.length; i++) {
			int type = infos[i].getElementType();
			nodes[i] = type == 18 ? new Category(catalog, infos[i]) : type == 19 ? new Dimension(catalog, infos[i])
					: type == 20 ? (BLNode) new Measure(catalog, infos[i]) : new DetailInfo(catalog, infos[i]);
		}
		return nodes;
	}

	/** 3 category, 4 dimension, 5 measure, 7 detail (the catalog's 18, 19, 20, 22). */
	public int getElementType() {
		return info.getElementType() - 15;
	}

	public String getDisplayName() {
		String name = info.getDisplayName();
		return name == null || name.length() == 0 ? info.getName() : name;
	}

	/** The catalog file holds no prompts. */
	public String getPrompt() {
		return null;
	}

	public String getComment() {
		return info.getDescription();
	}

	public String getBLQualifyName() {
		return catalog.getBLNodeQualifyName(info.getHandle());
	}

	public int getSqlType() {
		return info.getSqlType();
	}

	public BLNode[] getBLChildren() {
		return children(catalog, info.getHandle());
	}
}
