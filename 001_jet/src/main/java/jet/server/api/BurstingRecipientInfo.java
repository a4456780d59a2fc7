package jet.server.api;

import java.io.Serializable;

/**
 * The recipients of a bursting schema.
 */
public interface BurstingRecipientInfo extends Serializable {
}
