/*
 * Groups values under pooled keys in a HashMap, while a circular doubly linked list anchored by
 * the head sentinel orders the groups for eviction. get moves its key's group to the front and
 * pops that group's newest value, put appends a new group at the back, and evict walks from the
 * back, returning the first value it finds and dropping empty groups on the way. When a lookup
 * finds an existing group, the passed key is released and the stored one is kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用输出键和该键对应的多个值的链接列表和映射支持的 Map.键的第一个条目被认为是链接列表中的最近使用的条目，而最后一个被认为是最近最少使用的条目。
 *
 * @param <K>
 *            键。
 * @param <V>
 *            值。
 */
public class GroupedLinkedMap<K extends Poolable, V> {
	public final Entry<K, V> head = new Entry<K, V>();
	public final Map<K, Entry<K, V>> keyToEntry = new HashMap<K, Entry<K, V>>();

	/**
	 * 把数据插入到链表最后面
	 */
	public void put(K key, V value) {
		Entry<K, V> entry = keyToEntry.get(key);
		if (entry == null) {
			entry = new Entry<K, V>(key);
			insertAtTail(entry);
			keyToEntry.put(key, entry);
		} else {
			// The map already holds an equal key, so this duplicate is released rather than kept.
			key.release();
		}

		entry.add(value);
	}

	/**
	 * 获取数据
	 */
	public V get(K key) {
		Entry<K, V> entry = keyToEntry.get(key);
		if (entry == null) {
			// A miss still registers an empty group, placed at the front, and returns null; evict
			// later drops that group if it is still empty.
			entry = new Entry<K, V>(key);
			keyToEntry.put(key, entry);
		} else {
			key.release();
		}
		insertAtHead(entry);
		// Values come out last-in first-out: after put(k, a) and put(k, b), get(k) returns b.
		V result = entry.removeLast();
		return result;
	}

	/**
	 * 将一个条目插入链表的最前面 (队头)
	 */
	public final void insertAtHead(Entry<K, V> entry) {
		// Unlinking first does nothing harmful to a fresh entry, whose prev and next point to
		// itself, and detaches an entry that is already linked.
		unlink(entry);
		entry.prev = head;
		entry.next = head.next;
		link(entry);
	}

	/**
	 * 将一个条目插入链表的最后面, 如果已经存在在链表，则先删除原有条目，再插入到链表最后面
	 */
	public final void insertAtTail(Entry<K, V> entry) {
		unlink(entry);
		entry.prev = head.prev;
		entry.next = head;
		link(entry);
	}

	/**
	 * 从链表表尾开始遍历
	 */
	public V evict() {
		// The walk stops on reaching the sentinel, so a list that is empty or holds only empty
		// groups yields null.
		for (Entry<K, V> last = head.prev; !last.equals(head); last = last.prev) {
			V removed = last.removeLast();
			if (removed != null) {
				return removed;
			} else {
				unlink(last);
				keyToEntry.remove(last.key);
				last.key.release();
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder().append("GroupedLinkedMap( ");
		boolean hadAtLeastOneItem = false;
		for (Entry<K, V> current = head.next; !current.equals(head); current = current.next) {
			hadAtLeastOneItem = true;
			sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
		}
		if (hadAtLeastOneItem) {
			// Drops the trailing ", ", e.g. two groups give "GroupedLinkedMap( {a:1}, {b:3} )".
			sb.delete(sb.length() - 2, sb.length());
		}
		return sb.append(" )").toString();
	}

	public static <K, V> void unlink(Entry<K, V> entry) {
		Entry<K, V> prev = entry.prev;
		Entry<K, V> next = entry.next;
		prev.next = next;
		next.prev = prev;
	}

	public static <K, V> void link(Entry<K, V> entry) {
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	public static class Entry<K, V> {
		public final K key;
		public Entry<K, V> next;
		public Entry<K, V> prev;
		public List<V> values;

		// Create the head sentinel
		public Entry() {
			this(null);
		}

		public Entry(K key) {
			next = prev = this;
			this.key = key;
		}

		public void add(V value) {
			if (values == null) {
				values = new ArrayList<V>();
			}
			values.add(value);
		}

		public V removeLast() {
			final int valueSize = size();
			return valueSize > 0 ? values.remove(valueSize - 1) : null;
		}

		public int size() {
			return values != null ? values.size() : 0;
		}
	}
}
