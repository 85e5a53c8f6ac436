/*
 * Lets a host build an Item from its builder, then attach or detach it.
 */
package app.calendar;

public interface ItemHost {
   Item build(Item.Builder builder);

   void attach(Item item);

   void detach(Item item);
}
