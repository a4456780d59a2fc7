/*
 * Collection typed as Workspaces; every operation is inherited from DBCollectionImpl.
 */
package jet.server.db.core;

import jet.server.api.db.Workspaces;

public class WorkspacesImpl extends DBCollectionImpl implements Workspaces {
}
