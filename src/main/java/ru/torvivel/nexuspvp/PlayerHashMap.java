/*
 * Concurrent map keyed by lowercased player name; the Player overloads convert the key, so entries
 * outlive any one Player object for that name. The inherited String-keyed methods use the key as
 * given, so callers passing names must lowercase them.
 */
package ru.torvivel.nexuspvp;

import com.google.common.collect.ForwardingConcurrentMap;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.bukkit.entity.Player;

public class PlayerHashMap<V> extends ForwardingConcurrentMap<String, V> {

    protected ConcurrentMap<String, V> delegate = new ConcurrentHashMap<>();

    public V put(Player key, V value) {
        return super.put(key.getName().toLowerCase(), value);
    }

    public boolean containsKey(Player key) {
        return super.containsKey(key.getName().toLowerCase());
    }

    public V remove(Player key) {
        return super.remove(key.getName().toLowerCase());
    }

    public V get(Player key) {
        return super.get(key.getName().toLowerCase());
    }

    @Override
    protected ConcurrentMap<String, V> delegate() {
        return delegate;
    }
}
