package reward.sdk.integration.check.model.info

import java.io.Serializable

/**
 * Extra details of an integration-check unit's state; saved and restored with the state.
 */
class ExtraInfo : Serializable
