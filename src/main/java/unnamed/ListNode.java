/*
 * Singly linked node carrying an int, an object and the next node.
 */
package unnamed;

class ListNode
{
    int value;
    Object payload;
    ListNode next;
}
