/*
 * Holds the canonical names of the two target classes, computed once when the object first
 * initializes.
 */
package app.classnames

import app.targets.PrimaryTarget
import app.targets.SecondaryTarget

object ClassNames {
    val firstClassName: String = PrimaryTarget::class.java.canonicalName
    val secondClassName: String = SecondaryTarget::class.java.canonicalName
}
