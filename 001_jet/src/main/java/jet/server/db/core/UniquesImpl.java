/*
 * Collection typed as Uniques; every operation is inherited from DBCollectionImpl.
 */
package jet.server.db.core;

import jet.server.api.db.Uniques;

public class UniquesImpl extends DBCollectionImpl implements Uniques {
}
