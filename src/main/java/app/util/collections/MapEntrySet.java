/*
 * Base set of map entries in which contains and remove accept any object, return false for
 * anything that is not a Map.Entry, and otherwise hand the entry to the subclass's matchesEntry or
 * removeEntry.
 */
package app.util.collections;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.AbstractMutableSet;

public abstract class MapEntrySet<E extends Map.Entry<? extends K, ? extends V>, K, V> extends AbstractMutableSet<E> {
   @Override
   public final boolean contains(Object element) {
      if (!(element instanceof Map.Entry)) {
         return false;
      } else {
         // The cast to E is unchecked, so only the Map.Entry test guards it at runtime.
         return this.containsEntry((E) element);
      }
   }

   public final boolean containsEntry(E element) {
      // A null argument throws here before matchesEntry is called.
      Intrinsics.checkNotNullParameter(element, "element");
      return this.matchesEntry(element);
   }

   public abstract boolean matchesEntry(Map.Entry<? extends K, ? extends V> entry);

   @Override
   public final boolean remove(Object element) {
      if (element instanceof Map.Entry) {
         return this.removeEntry((Map.Entry)element);
      }
      return false;
   }

   public abstract boolean removeEntry(Map.Entry<?, ?> entry);
}
