/*
 * Database collection typed as Databases; every operation comes from DBCollectionImpl.
 */
package jet.server.db.core;

import jet.server.api.db.Databases;

public class DatabasesImpl extends DBCollectionImpl implements Databases {
}
