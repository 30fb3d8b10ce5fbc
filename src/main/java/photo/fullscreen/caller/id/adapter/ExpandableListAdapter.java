/*
 * Adapts a list of group Call objects, and a map from each group to its child calls, to a
 * two-level list. A group row shows the group's fields and wires a button to CallLogActivity.Call
 * with the group's number. A child row shows one call with an icon chosen from its type. Counts
 * and children are found by looking up the group object in the map.
 */
package photo.fullscreen.caller.id.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

import photo.fullscreen.caller.id.CallLogActivity;
import photo.fullscreen.caller.id.R;
import photo.fullscreen.caller.id.model.Call;

/**
 * The call log: a group per number, headed by its latest call with a button that calls the
 * number back, and the number's calls as children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<Call> groups;
	/**
	 * Call defines no equals or hashCode, so keys match by identity: the map must hold the very
	 * objects that are in groups, and every group needs an entry, or getChildrenCount and getChild
	 * fail.
	 */
	private final LinkedHashMap<Call, List<Call>> children;

	public ExpandableListAdapter(Context context, List<Call> groups,
			LinkedHashMap<Call, List<Call>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calllog_row, parent, false);
		}
		final Call call = groups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.contactName)).setText(call.name);
		((TextView) convertView.findViewById(R.id.calltype)).setText(call.callType);
		((TextView) convertView.findViewById(R.id.duration)).setText(call.duration);
		((TextView) convertView.findViewById(R.id.date)).setText(call.date);
		((TextView) convertView.findViewById(R.id.time)).setText(call.time);
		// The listener is set on every bind because rows are reused; it captures this position's
		// call, so a recycled row never dials an earlier number. The context must be a
		// CallLogActivity, since the click casts it.
		convertView.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CallLogActivity) context).Call(call.contact);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.log_row, parent, false);
		}
		Call call = (Call) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.callNumber)).setText(call.contact);
		((TextView) convertView.findViewById(R.id.callType)).setText(call.callType);
		((TextView) convertView.findViewById(R.id.callDate)).setText(call.date + "  " + call.time);
		((TextView) convertView.findViewById(R.id.callDuration)).setText(call.duration);
		// Any type other than "Outgoing" or "Missed", including "Incoming", gets the incoming
		// icon; the match is exact and case-sensitive.
		int icon = R.drawable.icon_incomming;
		if (call.callType.equals("Outgoing")) {
			icon = R.drawable.icon_outgoning;
		} else if (call.callType.equals("Missed")) {
			icon = R.drawable.icon_missed;
		}
		((ImageView) convertView.findViewById(R.id.callTypeImage)).setImageResource(icon);
		return convertView;
	}
}
