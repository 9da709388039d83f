package expo.modules.envaultnative

import uniffi.renranex_ffi.AiRoomStatus
import uniffi.renranex_ffi.ChatMessage
import uniffi.renranex_ffi.ChatOverviewItem
import uniffi.renranex_ffi.CloudFileState
import uniffi.renranex_ffi.Contact
import uniffi.renranex_ffi.FileEntry
import uniffi.renranex_ffi.InboxItem
import uniffi.renranex_ffi.SentTransfer

/**
 * Map keys are the names readers receive, so renaming one changes the shape. Only size goes
 * through toLong(); other fields pass through as they are.
 */
private fun toMap(s: SentTransfer): Map<String, Any?> =
    mapOf(
        "id" to s.id,
        "to" to s.to,
        "fileId" to s.fileId,
        "size" to s.size.toLong(),
        "createdAt" to s.createdAt,
        "claimed" to s.claimed,
        "maxViews" to s.maxViews,
        "expiresAt" to s.expiresAt,
        "viewCount" to s.viewCount,
        "lastOpenedAt" to s.lastOpenedAt,
    )

/**
 * Same one-key-per-field layout; again only size is converted with toLong().
 */
private fun toMap(item: InboxItem): Map<String, Any?> =
    mapOf(
        "id" to item.id,
        "fromHandle" to item.fromHandle,
        "fileId" to item.fileId,
        "name" to item.name,
        "mime" to item.mime,
        "size" to item.size.toLong(),
        "createdAt" to item.createdAt,
        "claimed" to item.claimed,
        "senderName" to item.senderName,
        "senderVerified" to item.senderVerified,
        "controlled" to item.controlled,
        "maxViews" to item.maxViews,
        "expiresAt" to item.expiresAt,
        "viewCount" to item.viewCount,
    )

/**
 * size, encryptedSize and createdAt all go through toLong(), so each is stored as a Long.
 */
private fun toMap(entry: FileEntry): Map<String, Any?> =
    mapOf(
        "id" to entry.id,
        "name" to entry.name,
        "mime" to entry.mime,
        "size" to entry.size.toLong(),
        "encryptedSize" to entry.encryptedSize.toLong(),
        "createdAt" to entry.createdAt.toLong(),
        "location" to entry.location,
    )

/**
 * The FileEntry map is nested under entry, not merged into this map's keys.
 */
private fun toMap(state: CloudFileState): Map<String, Any?> =
    mapOf("entry" to toMap(state.entry), "presentLocally" to state.presentLocally)

private fun toMap(contact: Contact): Map<String, Any?> =
    mapOf(
        "id" to contact.id,
        "name" to contact.name,
        "addedAt" to contact.addedAt.toLong(),
        "verified" to contact.verified,
        "handle" to contact.handle,
        "status" to contact.status,
    )

/**
 * Keys are shortened here: direction is stored as dir, and both ts and at go through toLong().
 */
private fun toMap(message: ChatMessage): Map<String, Any?> =
    mapOf(
        "id" to message.id,
        "dir" to message.direction,
        "text" to message.text,
        "ts" to message.ts.toLong(),
        "at" to message.at.toLong(),
        "kind" to message.kind,
        "shared" to message.shared,
        "citations" to message.citations,
    )

private fun toMap(s: AiRoomStatus): Map<String, Any?> =
    mapOf(
        "mine" to s.mine,
        "theirs" to s.theirs,
        "live" to s.live,
        "invited" to s.invited,
        "offByThem" to s.offByThem,
    )

/**
 * unread is converted with toInt() while lastTs goes through toLong().
 */
private fun toMap(item: ChatOverviewItem): Map<String, Any?> =
    mapOf(
        "contactId" to item.contactId,
        "name" to item.name,
        "handle" to item.handle,
        "verified" to item.verified,
        "status" to item.status,
        "lastText" to item.lastText,
        "lastTs" to item.lastTs.toLong(),
        "unread" to item.unread.toInt(),
        "aiLive" to item.aiLive,
        "aiInvited" to item.aiInvited,
    )
