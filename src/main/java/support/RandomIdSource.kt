/*
 * Supplies random UUID strings through a default newId that implementers inherit.
 */
package support

import java.util.UUID

internal interface RandomIdSource {
  fun newId(): String = generateUuid()

  private fun generateUuid(): String = UUID.randomUUID().toString()
}
