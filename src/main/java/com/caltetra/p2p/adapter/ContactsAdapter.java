/*
 * Shows a form row for each contact, with name, phone and an optional work-unit field labelled by
 * the contact's relationship. setData supplies the list together with a contacts-info object. At
 * bind time, that object's passed flag decides whether the fields stay editable with click
 * handlers for the phone row and arrow, or are disabled and greyed. Text watchers attached once
 * per holder report each edit with the row's current position. addData and removeData change the
 * shared list in place and notify the RecyclerView of the single change.
 */
package com.caltetra.p2p.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetra.p2p.R;
import com.caltetra.p2p.model.ContactsModel;
import com.caltetra.p2p.model.UserModel;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsViewHolder> {

    /**
     * Receives taps on the phone row and the arrow, each with the whole list and the row index.
     */
    private ItemArrowClickListener itemClickListener;
    /**
     * The watchers call this without a null check, so it must be set before any field text
     * changes. That includes the setText calls made while binding.
     */
    private ItemTextChangeListener itemTextChangeListener;
    private List<ContactsModel> contactsModelList;
    private UserModel.UserInfoBean.ContactsInfoBean contactsInfo;
    private Context context;

    public ContactsAdapter(Context context) {
        this.context = context;
    }

    public void setItemArrowClickListener(ItemArrowClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemTextChangeListener(ItemTextChangeListener itemTextChangeListener) {
        this.itemTextChangeListener = itemTextChangeListener;
    }

    /**
     * Only stores the references and notifies nothing, so a shown list refreshes only when the
     * caller notifies. contactsInfo must be non-null whenever the list has items, because binding
     * reads its passed flag.
     */
    public void setData(List<ContactsModel> contactsModelList, UserModel.UserInfoBean.ContactsInfoBean contactsInfo) {
        this.contactsModelList = contactsModelList;
        this.contactsInfo = contactsInfo;
    }

    /**
     * The list must already be set, and position must lie in 0 to size. For example, with 2 items,
     * position 2 appends.
     */
    public void addData(ContactsModel model, int position) {

        contactsModelList.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removes by index, so position must lie in 0 to size-1.
     */
    public void removeData(int position) {
        contactsModelList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the layout params of the item's root are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_contacts_view, null);
        ContactsViewHolder viewHolder = new ContactsViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ContactsViewHolder holder, final int position) {
        // Kept as the fallback position for the watchers' currentPosition.
        holder.position = position;
        if (contactsModelList != null && contactsModelList.size() > 0) {

            ContactsModel model = contactsModelList.get(position);

            // Labels are the relationship text with a suffix appended, so a relationship "X" gives
            // the labels "X姓名" and "X电话".
            holder.text_name.setText(model.getRelationShip() + "姓名");
            holder.text_phone.setText(model.getRelationShip() + "电话");
            holder.text_work_unit.setText("工作单位");


            // Only the exact string "1" shows the work-unit row; any other value hides it. A null
            // value would throw here.
            if (model.getShowWOrkUnit().equals("1")) {
                holder.work_unit_linear.setVisibility(View.VISIBLE);
            } else {
                holder.work_unit_linear.setVisibility(View.GONE);
            }
            // These setText calls fire the watchers, so the text listener also hears the model's
            // own values during binding.
            holder.name.setText(model.getName());
            holder.phone.setText(model.getPhone());
            holder.workUnit.setText(model.getWorkUnit());

            // Any passed value other than "1" leaves the row editable.
            if (!contactsInfo.getPassed().equals("1")) {
                holder.phone.setEnabled(true);
                holder.workUnit.setEnabled(true);
                holder.name.setEnabled(true);
                holder.name.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.phone.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                holder.workUnit.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                // The click handlers use the holder's current adapter position, not the position
                // captured at bind time.
                holder.contact_phone_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time, so rows inserted or removed after
                        // binding do not shift the index reported. NO_POSITION skips the callback.
                        int adapterPosition = holder.getAdapterPosition();
                        if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION && contactsModelList != null && contactsModelList.size() > 0) {
                            itemClickListener.onItemPhoneClickListener(contactsModelList, adapterPosition);
                        }
                    }
                });

                holder.arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION && contactsModelList != null && contactsModelList.size() > 0) {
                            itemClickListener.onItemArrowClickListener(contactsModelList, adapterPosition);
                        }
                    }
                });
            } else {
                // A passed contact is shown locked: its fields are disabled and greyed.
                holder.phone.setEnabled(false);
                holder.name.setEnabled(false);
                holder.workUnit.setEnabled(false);
                holder.name.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                // The phone watcher resets the colour to the default whenever the text is set.
                // Binding sets the phone text before this line, so the grey applied here is what
                // remains.
                holder.phone.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                holder.workUnit.setTextColor(context.getResources().getColor(R.color.colorGrayText));
            }
        }
    }

    @Override
    public int getItemCount() {

        // Returns 0 for a null or empty list, so binding never runs without data.
        int ret = 0;

        if (contactsModelList != null && contactsModelList.size() > 0) {

            ret = contactsModelList.size();
        }

        return ret;
    }

    public interface ItemArrowClickListener {
        void onItemArrowClickListener(List<ContactsModel> list, int position);

        void onItemPhoneClickListener(List<ContactsModel> list, int position);
    }

    public interface ItemTextChangeListener {
        void onNameTextChanged(CharSequence s, int position);

        void onPhoneTextChanged(CharSequence s, int position);

        void onWorkUnitTextChanged(CharSequence s, int position);
    }

    class ContactsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout name_linear;
        private LinearLayout work_unit_linear;
        private LinearLayout contact_phone_linear;
        private TextView text_name;
        private TextView text_phone;
        private TextView text_work_unit;
        private EditText name;
        private TextView phone;
        private EditText workUnit;
        private ImageView arrow;
        /**
         * This is reassigned on every bind. The watchers attached once in the constructor report
         * the holder's current adapter position, and fall back to this when it is unknown.
         */
        private int position;

        /**
         * For example, while a row is being removed getAdapterPosition gives NO_POSITION (-1), and
         * the last bound index is returned instead.
         */
        private int currentPosition() {
            int adapterPosition = getAdapterPosition();
            return adapterPosition == RecyclerView.NO_POSITION ? position : adapterPosition;
        }

        public ContactsViewHolder(View itemView) {
            super(itemView);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
            text_phone = (TextView) itemView.findViewById(R.id.text_phone);
            text_work_unit = (TextView) itemView.findViewById(R.id.text_work_unit);
            name = (EditText) itemView.findViewById(R.id.edittext_name);
            phone = (TextView) itemView.findViewById(R.id.edittext_phone);
            workUnit = (EditText) itemView.findViewById(R.id.edittext_work_unit);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            work_unit_linear = (LinearLayout) itemView.findViewById(R.id.work_unit_linear);
            contact_phone_linear = (LinearLayout) itemView.findViewById(R.id.contact_phone_linear);

            // The watchers are added once in the constructor rather than on every bind, so
            // recycling a holder does not stack extra watchers.
            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    itemTextChangeListener.onNameTextChanged(charSequence, currentPosition());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    phone.setTextColor(context.getResources().getColor(R.color.colorDefaultText));
                    itemTextChangeListener.onPhoneTextChanged(charSequence, currentPosition());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            workUnit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    itemTextChangeListener.onWorkUnitTextChanged(charSequence, currentPosition());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }
}
